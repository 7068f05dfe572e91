/*
 * Feeds a two-tab coupon pager, labelled from the two titles, where each tab is a
 * MyCouponFragment.
 */
package com.android.baseapp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.baseapp.fragment.MyCouponFragment;

public class CouponStatusPagerAdapter extends FragmentPagerAdapter {
    final int tabCount = 2;

    private Context context;

    public CouponStatusPagerAdapter(FragmentManager fm, Context context) {
        super(fm);

        this.context = context;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    private String[] titles = {"未使用", "已失效"};

    @Override
    public Fragment getItem(int position) {
        // Pages 0 and 1 become arguments 1 and 2, so the fragment never receives 0.
        return MyCouponFragment.newInstance(position + 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
