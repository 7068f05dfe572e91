/*
 * Shows a web page in a WebView whose URL and optional title arrive as intent extras, with
 * JavaScript on, Back moving through page history and downloads handed to another app. onCreate
 * picks the layout, initActionBar reads the extras, initData configures the WebView, and
 * initAfterLayout calls scheduleLoad, which posts loadUrlTask to run after 200 ms. loadUrlTask
 * adds the stored auth and user agent headers only for hosts ending in .appsite.example. The
 * WebView is resumed and paused with onStart and onStop and destroyed in onDestroy once the
 * pending load is removed.
 */
package com.android.baseapp.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.android.baseapp.R;
import com.android.baseapp.browser.RootWebChromeClient;
import com.android.baseapp.browser.RootWebViewClient;
import com.android.baseapp.config.Constant;
import com.zalvonix.commons.BaseApplication;
import com.zalvonix.commons.tools.AuthPrefs;
import com.zalvonix.commons.util.PhoneInfoUtil;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    private boolean autoLoad = true;
    private String url;
    private String title;

    /**
     * Hook for a subclass to supply its own content view; returning null here lets onCreate fall
     * through to activity_webview.
     */
    protected View initViews() {
        return null;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void initAfterLayout() {
        super.initAfterLayout();
        scheduleLoad();
    }

    /**
     * Hook for a subclass to return a layout id; the 0 returned here means none, which sends
     * onCreate on to initViews.
     */
    protected int initToolbar() {
        return 0;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setTitle("");
        }

        Bundle extras = this.getIntent().getExtras();

        // With no extras the activity finishes and url stays null, so loadUrlTask loads nothing.
        if(extras == null){
            finish();
        }else{
            url = extras.getString(Constant.KeyStatus.KEY.value);
            title = extras.getString(Constant.KeyStatus.TITLE.value);

            // A null title leaves the bar text empty, as set above.
            if (title != null) {
                setTitleText(title);
            }
        }
    }
    @Override
    protected void initData() {
        super.initData();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.web);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new RootWebViewClient(this));
        webView.setWebChromeClient(new RootWebChromeClient(this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the bar text only when a title extra was given and is
                // the empty string; a null or non-empty extra keeps the current text.
                if (WebViewActivity.this.title != null && TextUtils.isEmpty(WebViewActivity.this.title)) {
                    setTitleText(title);
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download URL is opened with ACTION_VIEW in another app, and this screen is
                // then closed.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

                finish();
            }

        });
    }

    @Override
    protected void initListeners(){
        super.initListeners();

        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the key-down of Back is consumed, and only while the page has history;
                // otherwise false lets the activity handle Back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                handled = true;
                                webView.goBack();
                            }
                            break;
                    }
                }
                return handled;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }
    /**
     * Empty hook run after every onActivityResult, for subclasses to override.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data){

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout choice in order: a layout id from initToolbar, else a view from initViews, else
        // activity_webview; with the defaults in this class that is activity_webview.
        int layoutId = initToolbar();
        if (layoutId != 0) {
            super.setContentView(layoutId);
        } else {
            View view = initViews();
            if (view != null) {
                super.setContentView(view);
            } else {
                setContentView(R.layout.activity_webview);
            }
        }
    }

    /**
     * 可在子类覆盖该方法实现自定义加载
     */
    protected void scheduleLoad() {
        // Removing first means repeated calls within 200 ms leave a single pending load, timed
        // from the last call.
        webView.removeCallbacks(loadUrlTask);
        if (!isDestroyedFlag()) {
            webView.postDelayed(loadUrlTask, 200);
        }
    }

    private Runnable loadUrlTask = new Runnable() {
        @Override
        public void run() {
            // isDestroyedFlag is checked again because the task runs 200 ms after it was posted; a
            // null or empty url loads nothing. The back list is cleared before each load.
            if (!isDestroyedFlag() && !TextUtils.isEmpty(url)) {
                webView.clearHistory();
                Map<String, String> extraHeaders = new HashMap<String, String>();
                if(isAppSiteUrl(url)) {
                    AuthPrefs authPrefs = new AuthPrefs(BaseApplication.getInstance());
                    String auth = authPrefs.getAuth();
                    extraHeaders.put("AUTH", auth);
                    extraHeaders.put("X-UA", PhoneInfoUtil.getUserAgent());
                    webView.loadUrl(url, extraHeaders);
                } else {
                    webView.loadUrl(url);
                }
            }
        }
    };

    private static boolean isAppSiteUrl(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.endsWith(".appsite.example");
    }

    @TargetApi(11)
    @Override
    protected void onStart() {
        super.onStart();

        webView.onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @TargetApi(11)
    @Override
    protected void onStop() {
        super.onStop();

        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the task before destroy keeps a pending load from reaching the destroyed
        // WebView.
        webView.removeCallbacks(loadUrlTask);
        webView.destroy();
    }
}
