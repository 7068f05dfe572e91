/*
 * Shows an HTML ad in a WebViewMod whose height is set from the screen width. Any link the page
 * tries to load is opened in WebViewActivity instead of inside the ad. onFinishInflate configures
 * the web view, so setAdsModel must be called after it.
 */
package com.android.baseapp.thirdAD;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.activity.WebViewActivity;
import com.android.baseapp.browser.WebViewMod;
import com.android.baseapp.config.Constant;
import com.android.baseapp.data.ThirdAdData;
import com.zalvonix.commons.util.IntentUtil;

public class AdsH5Layout extends LinearLayout {

    private WebViewMod webView;

    public AdsH5Layout(Context context) {
        super(context);
    }

    public AdsH5Layout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsH5Layout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // JavaScript, window opening and zoom are enabled, and wide-viewport overview mode fits
        // the page to the view's width.
        webView = (WebViewMod) findViewById(R.id.webviewmod);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // Height scales with the screen width; e.g. 1080 gives (int) 321.408 = 321 pixels.
        int height = (int) (JiaHeApp.appManager.getScreenWidth() * 0.2976);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        webView.setLayoutParams(params);
        // Returning true stops the web view from loading the URL itself, so the ad's page stays in
        // place.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Bundle b = new Bundle();
                b.putString(Constant.KeyStatus.KEY.value, url);
                b.putString(Constant.KeyStatus.TITLE.value, "");
                IntentUtil.redirect(view.getContext(), WebViewActivity.class, b);
                return true;
            }
        });
    }

    /**
     * Loads the ad's HTML as a string in UTF-8. A null base URL gives the content no origin to
     * resolve relative links against.
     */
    public void setAdsModel(ThirdAdData adsModel) {
        webView.loadDataWithBaseURL(null, adsModel.getH5().getContent(), "text/html", "UTF-8", null);
    }

}
