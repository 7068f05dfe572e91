/*
 * Feeds a five-tab order pager; each tab is an OrderListFragment made from its position and
 * labelled from the five titles.
 */
package com.android.baseapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.baseapp.fragment.OrderListFragment;

public class OrderStatusPagerAdapter extends FragmentPagerAdapter {
    final int tabCount = 5;

    public OrderStatusPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    private String[] titles = {"全部", "待付款", "待发货", "待收货", "待评价"};

    @Override
    public Fragment getItem(int position) {
        // Positions shift down by one, so the first tab passes -1 and the other four pass 0 to 3.
        return OrderListFragment.newInstance(position - 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
