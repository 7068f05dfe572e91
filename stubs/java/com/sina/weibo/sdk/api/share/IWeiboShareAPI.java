/* Stand-in for the Sina Weibo SDK (the served 11.x lacks this 3.x API): a sign-in and share service that is not rebuilt; with no Weibo app on the device nothing is sent. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    boolean isWeiboAppSupportAPI();

    int getWeiboAppSupportAPI();
}
