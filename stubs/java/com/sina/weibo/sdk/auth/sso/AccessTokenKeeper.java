/* Stand-in for the Sina Weibo SDK (not served by any registry): a sign-in and share service that is not rebuilt; with no Weibo app on the device, this keeps a token in the app's preferences. */
package com.sina.weibo.sdk.auth.sso;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
    }
}
