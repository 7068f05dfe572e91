/* Stand-in for the Sina Weibo SDK (the served 11.x lacks this 3.x API): a sign-in and share service that is not rebuilt; with no Weibo app on the device nothing is sent. */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
