/*
 * Shows a web page under its own title bar, back button and optional share button, with the URL,
 * title and a ShareBean passed as intent extras. onCreate hides the action bar, sets the layout
 * and remembers the current auth token; initActionBar reads the extras; initData configures the
 * WebView and buttons; initAfterLayout schedules the first load through initToolbar. loadUrlTask
 * sends the stored auth and user agent headers only for m.appsite.example pages under /app/act/.
 * onResume reloads when the stored auth differs from the remembered token, and the share button
 * copies the ShareBean into a ShareItem for ShareUtil.
 */
package com.android.baseapp.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.WebSchemeRedirect;
import com.android.baseapp.browser.RootWebChromeClient;
import com.android.baseapp.config.Constant;
import com.android.baseapp.data.ShareBean;
import com.android.baseapp.data.ShareItem;
import com.android.baseapp.data.SiteType;
import com.android.baseapp.utils.ShareUtil;
import com.zalvonix.commons.BaseApplication;
import com.zalvonix.commons.tools.AuthPrefs;
import com.zalvonix.commons.util.PhoneInfoUtil;

import java.util.HashMap;
import java.util.Map;

public class WebViewCouponActivity extends BaseActivity {

    private WebView webView;
    private ShareUtil shareUtil;
    private ShareBean shareBean;
    private TextView titleView;
    private ImageView shareButton,backButton;
    /**
     * Auth value read in onCreate and replaced in onResume whenever the stored value has changed,
     * which also triggers a reload.
     */
    private String authToken;
    private String url;
    private String title;
    /**
     * Empty hook run after every onActivityResult, for subclasses to override.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data){

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();


        Bundle extras = this.getIntent().getExtras();

        // Without extras the activity finishes and url, title and shareBean all stay null.
        if(extras == null){
            finish();
        }else{
            url = extras.getString(Constant.KeyStatus.KEY.value);
            title = extras.getString(Constant.KeyStatus.TITLE.value);
            // Share data is optional; when it is absent initData hides the share button and share
            // does nothing.
            shareBean = (ShareBean) extras.getSerializable("Share");
        }
    }
    @Override
    protected void initData() {
        super.initData();
        webView = (WebView) findViewById(R.id.ac_webview_coupon);
        titleView = (TextView) findViewById(R.id.activity_webview_coupon_title);
        // A null or empty title leaves the text for onReceivedTitle to fill in from the page.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        shareButton = (ImageView) findViewById(R.id.activity_webview_coupon_share);
        backButton = (ImageView) findViewById(R.id.activity_webview_coupon_return);
        if (shareBean == null) {
            shareButton.setVisibility(View.GONE);
        }

        // From API 21, passive HTTP resources such as images are allowed inside HTTPS pages, scripts are not.
        if (Build.VERSION.SDK_INT >= 21) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // App links are routed inside the app, everything else stays in the web view
                if (url.startsWith("appsite://app/")) {
                    Bundle extras = new Bundle();
                    extras.putString("Push_Url", url);
                    WebSchemeRedirect.handleWebClick(WebViewCouponActivity.this, Uri.parse(url), extras, 2);
                } else {
                    view.loadUrl(url);
                }
                // Both branches return true, so the WebView never navigates on its own; non-app
                // links are loaded again through loadUrl on the same view, which sends no auth
                // headers.
                return true;
            }
        });
        webView.setWebChromeClient(new RootWebChromeClient(this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is used whenever the title extra is null or empty, so a given
                // title is never overwritten.
                if (TextUtils.isEmpty(WebViewCouponActivity.this.title)) {
                    titleView.setText(title);
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download URL is opened with ACTION_VIEW in another app while this screen
                // stays open.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }

        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares with SiteType.TOPIC_TOP; share itself ignores the tap when there is no
                // ShareBean.
                share(SiteType.TOPIC_TOP);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout brings its own title bar, so the action bar is hidden before the layout is
        // set.
        hideActionBar();
        setContentView(R.layout.activity_webview_coupon);
        AuthPrefs authPrefs = new AuthPrefs(BaseApplication.getInstance());
        // Saved before the first load so that onResume can tell whether the stored auth changed in
        // the meantime.
        authToken = authPrefs.getAuth();
    }

    /**
     * 可在子类覆盖该方法实现自定义加载
     */

    protected void initToolbar(){
        // Schedules the page load rather than setting up a toolbar. Any pending load is cancelled
        // first, so only one runs, 200 ms after the last call. It is called from initAfterLayout and
        // from onResume when the auth changed.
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
                if(isAppSiteActUrl(url)) {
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

    private static boolean isAppSiteActUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        return "m.appsite.example".equals(host) && path != null && path.startsWith("/app/act/");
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
        // Reload when the stored auth changed, e.g. after a login elsewhere
        AuthPrefs authPrefs = new AuthPrefs(BaseApplication.getInstance());
        String string = authPrefs.getAuth();
        // With authToken "a" from onCreate and "b" stored after a login, the tokens differ: the
        // field becomes "b", the current page reloads at once, and 200 ms later loadUrlTask loads
        // url again with the new AUTH header.
        if (!authToken.equals(string)) {
            authToken = string;
            webView.reload();
            initToolbar();
        }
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

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void initAfterLayout() {
        super.initAfterLayout();
        initToolbar();
    }
    private void share(SiteType siteType) {
        // ShareUtil is created on the first share and reused; each call replaces its item with one
        // built fresh from shareBean.
        if (shareBean != null) {
            ShareItem shareItem = new ShareItem();
            shareItem.setShareUrl(shareBean.getUrl());
            shareItem.setImageUrl(shareBean.getImg());
            shareItem.setDescription(shareBean.getContent());
            shareItem.setTitle(shareBean.getTitle());
            if (shareUtil == null) {
                shareUtil = new ShareUtil(this);
            }
            shareUtil.setmShareItem(shareItem);
            shareUtil.share(siteType);
        }
    }
}
