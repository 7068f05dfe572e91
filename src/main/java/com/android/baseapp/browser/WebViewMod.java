/*
 * Adds nothing to WebView beyond the constructors for code and for layout inflation, so it behaves
 * as a stock WebView.
 */
package com.android.baseapp.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 应用里显示网页内容的WebView
 */
public class WebViewMod extends WebView {

    public WebViewMod(Context context) {
        super(context);
    }

    public WebViewMod(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
