/*
 * About screen that shows the app's version name and an expandable description, and offers three
 * actions. One checks for updates through Umeng, one opens the website in a viewer and one opens
 * the store listing for this package. The content container stays invisible until the reveal
 * background reports state 2. Binding goes through the generated ViewBinder, and the back arrow,
 * progress HUD and reveal start come from BaseActivity.
 */
package cn.galnenia.faster.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.toolsfinal.ManifestUtils;
import cn.galnenia.faster.R;
import cn.galnenia.faster.ui.widget.swipe.RevealBackgroundView;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class AboutActivity extends SwipeBackActivity implements RevealBackgroundView.OnStateChangeListener {

    @Bind(R.id.reveal_background_view)
    RevealBackgroundView mRevealBackgroundView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.tv_cur_version)
    TextView mTvCurVersion;
    @Bind(R.id.ll_check_version)
    LinearLayout mLlCheckVersion;
    @Bind(R.id.ll_website)
    LinearLayout mLlWebsite;
    @Bind(R.id.ll_start_market)
    LinearLayout mLlStartMarket;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;
    @Bind(R.id.tv_expand_text)
    ExpandableTextView mTvExpandText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be set before ButterKnife.bind can find views, and
        // binding must come before setupRevealBackground, which uses the bound view.
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        setupRevealBackground(mRevealBackgroundView, this);
        // The title is set before setSupportActionBar. The override in BaseActivity also puts the
        // back icon on the toolbar, and the up arrow then calls onBackPressed.
        mToolbar.setTitle("关于我们");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTvCurVersion.setText("当前版本:V" + ManifestUtils.getVersionName(this));
        mTvExpandText.setText(getString(R.string.about_info));
    }

    /**
     * 检查版本
     */
    @OnClick(R.id.ll_check_version)
    public void checkVersionAction() {
        // A cancellable HUD covers the check, and the listener below dismisses it for any update
        // status it receives.
        showProgressDialog();
        // The listener is registered after forceUpdate is started. A result that arrives before
        // registration would not dismiss the HUD, though the user can still cancel it.
        UmengUpdateAgent.forceUpdate(this);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 官方网站
     */
    @OnClick(R.id.ll_website)
    public void websiteAction() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // Opens the site with a generic VIEW intent. startActivity throws if nothing on the device
        // can handle it.
        Uri content_url = Uri.parse("http://www.app-site.example");
        intent.setData(content_url);
        startActivity(intent);
    }

    @OnClick(R.id.ll_start_market)
    public void startMarket(){
        // The market scheme with this app's own package name opens its store page, provided an app
        // handles that scheme.
        String appPkg = "market://details?id=" + getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(appPkg));
        startActivity(intent);
    }

    @Override
    public void onStateChange(int state) {
        // Only state 2 shows the content; every other state keeps it invisible but still laid out.
        if (2 == state) {
            mLlContent.setVisibility(View.VISIBLE);
        } else {
            mLlContent.setVisibility(View.INVISIBLE);
        }
    }
}
