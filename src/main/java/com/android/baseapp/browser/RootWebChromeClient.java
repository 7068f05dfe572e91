/*
 * A WebChromeClient that only keeps its Activity, final and visible to subclasses that override
 * page callbacks.
 */
package com.android.baseapp.browser;

import android.app.Activity;
import android.webkit.WebChromeClient;

/**
 * 网页的WebChromeClient；页面按需重写（如onReceivedTitle显示标题）
 */
public class RootWebChromeClient extends WebChromeClient {
    protected final Activity activity;

    public RootWebChromeClient(Activity activity) {
        this.activity = activity;
    }
}
