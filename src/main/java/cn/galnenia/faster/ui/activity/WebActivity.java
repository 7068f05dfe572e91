/*
 * Shows one web page in a WebView. openActivity packs url, title and openMain into the intent,
 * onCreate reads them back and loads the page, and Back walks the page history before closing. The
 * content stays hidden until the reveal background reports state 2. When openMain is set, a close
 * through finish starts MainActivity first.
 */
package cn.galnenia.faster.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import cn.finalteam.toolsfinal.StringUtils;
import cn.galnenia.faster.R;
import cn.galnenia.faster.ui.widget.swipe.RevealBackgroundView;

/**
 * 网页页面: shows a web page (a banner, an ad's landing page, the splash cover's link). Opened from
 * the splash, it leads on to MainActivity when it closes.
 */
public class WebActivity extends SwipeBackActivity implements RevealBackgroundView.OnStateChangeListener {
    /**
     * Extra keys shared by openActivity and onCreate; both sides must use these same strings.
     */
    static String URL = "url";
    static String TITLE = "title";
    static String OPEN_MAIN = "openMain";

    @Bind(R.id.reveal_background_view)
    RevealBackgroundView mRevealBackgroundView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;
    @Bind(R.id.webview)
    WebView mWebview;

    /**
     * Read once in onCreate and checked by finish on every close.
     */
    private boolean mOpenMain;

    public static void openActivity(Context context, String url, String title) {
        // Shortcut that never starts MainActivity on close.
        openActivity(context, url, title, false);
    }

    /**
     * openMain: start MainActivity when this page closes (the splash has finished already).
     */
    public static void openActivity(Context context, String url, String title, boolean openMain) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(OPEN_MAIN, openMain);
        // A context that is not an activity has no task to start into, so the page gets a new
        // task; the application context, for example, gets FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        setupRevealBackground(mRevealBackgroundView, this);

        // Defaults to false, so an intent without the extra never opens MainActivity.
        mOpenMain = getIntent().getBooleanExtra(OPEN_MAIN, false);
        String title = getIntent().getStringExtra(TITLE);
        // With a null title the toolbar starts blank until the page's own title arrives.
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mWebview.getSettings().setJavaScriptEnabled(true);
        // Links open in this page, not in another browser.
        mWebview.setWebViewClient(new WebViewClient());
        if (StringUtils.isEmpty(title)) {
            // Without a given title the page's own title is shown.
            mWebview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    mToolbar.setTitle(pageTitle);
                }
            });
        }
        // Loads only after both clients are set, so the first page's links and title already go
        // through them.
        mWebview.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public void onStateChange(int state) {
        if (2 == state) {
            mLlContent.setVisibility(View.VISIBLE);
        } else {
            mLlContent.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the pages visited inside the WebView; after following two
        // links, for example, three presses are needed to close the screen.
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // A close that calls finish, including Back on the first page, starts MainActivity before
        // this screen ends, but only when mOpenMain is set.
        if (mOpenMain) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }
}
