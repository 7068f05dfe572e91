/* Stand-in for the Sina Weibo SDK (not served by any registry): a sign-in and share service that is not rebuilt; with no Weibo app on the device, the app reports no support and a request is not sent. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    boolean isWeiboAppSupportAPI();

    int getWeiboAppSupportAPI();
}
