/*
 * Shows the user's collections as tabs over a ViewPager whose pages come from
 * ArticleGoodsPagerAdapter, under a fixed title and with a back view that finishes the screen.
 * After the layout is set, it reads the saved "Pattern" flag through SpHelper. When the flag is
 * true the window is dimmed to 10% brightness; otherwise brightness follows the system.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.adapter.ArticleGoodsPagerAdapter;
import com.android.baseapp.widget.SpHelper;
import com.androidkun.xtablayout.XTabLayout;

public class MyCollectionActivity extends FragmentActivity {


    private ViewPager viewPager;
    private XTabLayout tabLayout;
    private TextView titleView;
    private ArticleGoodsPagerAdapter pagerAdapter;

    /**
     * Window access is wrapped in a catch, so a failure to adjust brightness is only logged and
     * does not abort onCreate.
     */
    private void setBrightness(boolean darkmode) {
        try {
            Window localWindow = getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            setBrightness(darkmode, localLayoutParams, localWindow);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * A screenBrightness of 0.1F is 10% of full, and a negative value such as -1.0F hands
     * brightness back to the user's setting. setAttributes is needed for the edited params to take
     * effect on the window.
     */
    private void setBrightness(boolean darkmode, WindowManager.LayoutParams localLayoutParams, Window localWindow) {
        if (darkmode) {
            localLayoutParams.screenBrightness = 0.1F;
            localWindow.setAttributes(localLayoutParams);
        } else {
            localLayoutParams.screenBrightness = -1.0F;
            localWindow.setAttributes(localLayoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout);
        pagerAdapter = new ArticleGoodsPagerAdapter(getSupportFragmentManager(), this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (XTabLayout) findViewById(R.id.sliding_tabs);
        titleView = (TextView) findViewById(R.id.activity_My_coupon_tab_title);
        titleView.setText("我的收藏");
        // Runs after setAdapter, so the tabs are built from the adapter's pages right away.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(1);
        findViewById(R.id.ac_my_order_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A missing "Pattern" value defaults to false, which leaves brightness at the system
        // setting.
        setBrightness(SpHelper.getBoolean2("Pattern", "value", false));
    }
}
