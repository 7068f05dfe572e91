/*
 * Deletes every cookie held by the app's WebView CookieManager, after first creating the
 * CookieSyncManager for the given context.
 */
package com.zalvonix.commons.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class WebViewUtil {

    private WebViewUtil() {
    }

    public static void clearCookie(Context context) {
        CookieSyncManager.createInstance(context);// 确保CookieSyncManager已创建
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();// 删除本地的Cookie
    }
}
