/*
 * Settings screen with about, update-check and logout entries under a toolbar, its content shown
 * once the reveal background reaches state 2. Logout clears the in-memory and cached user, posts a
 * user change and a drawer event on the app bus, and closes the screen.
 */
package cn.galnenia.faster.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.toolsfinal.AppCacheUtils;
import cn.galnenia.faster.AppService;
import cn.galnenia.faster.Global;
import cn.galnenia.faster.R;
import cn.galnenia.faster.event.DrawerClickEvent;
import cn.galnenia.faster.event.UserChangeEvent;
import cn.galnenia.faster.ui.widget.swipe.RevealBackgroundView;

import com.rey.material.widget.Button;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingsActvity extends SwipeBackActivity implements RevealBackgroundView.OnStateChangeListener {

    @Bind(R.id.reveal_background_view)
    RevealBackgroundView mRevealBackgroundView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.ll_about)
    LinearLayout mLlAbout;
    @Bind(R.id.btn_logout)
    Button mBtnLogout;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        setupRevealBackground(mRevealBackgroundView, this);
        mToolbar.setTitle("设置");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With no logged-in user the logout button is removed from the layout entirely.
        if (Global.user == null) {
            mBtnLogout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStateChange(int state) {
        // Only state 2 shows the content; any other state keeps it hidden.
        if (2 == state) {
            mLlContent.setVisibility(View.VISIBLE);
        } else {
            mLlContent.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.ll_about)
    public void aboutAction() {
        Intent intent = new Intent(SettingsActvity.this, AboutActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_update)
    public void checkUpdateAction() {
        // The progress dialog stays up until the update listener reports back, whatever result
        // code it returns.
        showProgressDialog();
        UmengUpdateAgent.forceUpdate(this);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int i, UpdateResponse updateResponse) {
                dismissProgressDialog();
            }
        });
    }


    @OnClick(R.id.btn_logout)
    public void logout() {
        // The user is cleared from memory and cache before the events are posted, so subscribers
        // already see the logged-out state.
        Global.user = null;
        AppCacheUtils.getInstance(this).remove("user");
        AppService.getInstance().getBus().post(new UserChangeEvent());
        // Posts a drawer click event with index 0 before finish closes this screen.
        AppService.getInstance().getBus().post(new DrawerClickEvent(0));
        finish();
    }
}
