/* Stand-in for the Sina Weibo SDK (the served 11.x lacks this 3.x API): a sign-in and share service that is not rebuilt; with no Weibo app on the device nothing is sent. */
package com.sina.weibo.sdk.auth.sso;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {
    /** Keeps the token in the app's preferences. */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid()).putString("access_token", token.getToken())
                .putLong("expires_in", token.getExpiresTime()).apply();
    }
}
