/* Stand-in for the Sina Weibo SDK (the served 11.x lacks this 3.x API): a sign-in and share service that is not rebuilt; with no Weibo app on the device nothing is sent. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
