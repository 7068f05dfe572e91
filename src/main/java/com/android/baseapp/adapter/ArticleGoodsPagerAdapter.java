/*
 * Feeds a two-tab fragment pager: each tab is a FavoriteListFragment built from its own position,
 * and its label comes from a fixed title array.
 */
package com.android.baseapp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.baseapp.fragment.FavoriteListFragment;

/**
 * 收藏的文章和商品
 */

public class ArticleGoodsPagerAdapter extends FragmentPagerAdapter {

    final int tabCount = 2;
    private Context context;

    public ArticleGoodsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);

        this.context = context;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    private String[] titles = {"文章", "商品"};

    @Override
    public Fragment getItem(int position) {
        // Position 0 or 1 goes straight to newInstance; the pager keeps created fragments, so this
        // runs only when a position has none yet.
        return FavoriteListFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must hold at least tabCount entries or this index throws.
        return titles[position];
    }
}
