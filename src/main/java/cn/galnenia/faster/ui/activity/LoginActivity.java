/*
 * Builds the login and register screen: a tab strip over a pager with a login page and a register
 * page, with the content hidden until the reveal background reports that its animation is done.
 * onCreate binds the views, sets up the reveal and the toolbar, and then wires the pager's adapter
 * to the tabs. onStateChange toggles the visibility of the whole coordinator layout.
 */
package cn.galnenia.faster.ui.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.adapter.FragmentAdapter;
import cn.galnenia.faster.R;
import cn.galnenia.faster.ui.fragment.LoginFragment;
import cn.galnenia.faster.ui.fragment.RegisterFragment;
import cn.galnenia.faster.ui.widget.swipe.RevealBackgroundView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 登陆,注册
 */
public class LoginActivity extends SwipeBackActivity implements RevealBackgroundView.OnStateChangeListener {

    @Bind(R.id.reveal_background_view)
    RevealBackgroundView mRevealBackgroundView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tabs)
    TabLayout mTabs;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    @Bind(R.id.container)
    ViewPager mContainer;
    @Bind(R.id.main_content)
    CoordinatorLayout mMainContent;

    private FragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setupRevealBackground(mRevealBackgroundView, this);

        mToolbar.setTitle("登录/注册");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mFragmentList = new ArrayList<>();
        mFragmentList.add(new LoginFragment());
        mFragmentList.add(new RegisterFragment());
        // The title list is matched to the fragment list by position, so the first title goes with
        // LoginFragment and the second with RegisterFragment. Both lists must keep the same length
        // and order.
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList, Arrays.asList("登录", "注册"));
        mContainer.setAdapter(mFragmentAdapter);
        // The adapter must be set before setupWithViewPager, because the tabs are created from the
        // adapter's pages and titles.
        mTabs.setupWithViewPager(mContainer);

        // With only two pages, a limit of 3 keeps both fragments alive while switching tabs.
        mContainer.setOffscreenPageLimit(3);
    }

    @Override
    public void onStateChange(final int state) {
        // 2: reveal animation finished
        if (2 == state) {
            mMainContent.setVisibility(View.VISIBLE);
        } else {
            mMainContent.setVisibility(View.INVISIBLE);
        }
    }
}
