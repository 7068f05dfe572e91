/*
 * Shows the user's orders split by status as tabs over a ViewPager fed by OrderStatusPagerAdapter.
 * The page to open comes from the "page" intent extra, defaulting to the first page. The back view
 * finishes the screen, and the saved "Pattern" flag read through SpHelper dims the window to 10%
 * brightness or leaves it to the system. On destroy, the pager and tab views are cleared.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.baseapp.R;
import com.android.baseapp.adapter.OrderStatusPagerAdapter;
import com.android.baseapp.widget.SpHelper;
import com.androidkun.xtablayout.XTabLayout;

public class MyOrderTabActivity extends FragmentActivity {
    private ViewPager viewPager;
    private XTabLayout tabLayout;
    private OrderStatusPagerAdapter pagerAdapter;
    /**
     * Index of the tab to open, taken from the "page" extra in onCreate; 0 selects the first tab.
     */
    private int initialPage = 0;

    /**
     * Window access is wrapped in a catch, so a brightness failure is only logged.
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
     * 0.1F means 10% of full brightness and -1.0F means follow the system setting; setAttributes
     * applies the change.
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
        setContentView(R.layout.activity_my_order_tab);
        initialPage = getIntent().getIntExtra("page", 0);
        pagerAdapter = new OrderStatusPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (XTabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(1);
        // Selected after the tabs are bound so the strip highlights the chosen page; ViewPager
        // clamps an out-of-range index, so a "page" of 9 with fewer pages lands on the last one.
        viewPager.setCurrentItem(initialPage);
        findViewById(R.id.ac_my_order_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setBrightness(SpHelper.getBoolean2("Pattern", "value", false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and empties the pager and the tab strip of their views and
        // tabs.
        viewPager.removeAllViews();
        tabLayout.removeAllTabs();
        tabLayout.removeAllViews();
    }
}
