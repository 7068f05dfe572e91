/*
 * Hands links whose host is one of the two app hosts to WebSchemeRedirect and lets the WebView
 * load every other link itself.
 */
package com.android.baseapp.browser;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baseapp.WebSchemeRedirect;

/**
 * 网页里的应用内链接（app-link.example、app）交给WebSchemeRedirect打开对应页面，其他链接在本页加载
 */
public class RootWebViewClient extends WebViewClient {
    private final Activity activity;

    public RootWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // Returning true stops the WebView from loading the URL; a URL without a host gives null
        // and falls through to normal loading.
        if ("app-link.example".equals(host) || "app".equals(host)) {
            WebSchemeRedirect.handleWebClick(activity, uri, null, 0);
            return true;
        }
        return false;
    }
}
