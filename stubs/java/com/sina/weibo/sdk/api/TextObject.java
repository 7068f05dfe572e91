/* Stand-in for the Sina Weibo SDK (not served by any registry): a sign-in and share service that is not rebuilt; with no Weibo app on the device, this is the text part of a share message. */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
