/*
 * Stand-in for ViewPagerIndicator's TabHostPageIndicator (served only as an apklib, with no
 * classes): a row of tabs over a ViewPager, one view a page made by the pager's adapter; a tap
 * selects its page, the current page's tab is selected, and page changes go on to the listener.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TabHostPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /** Implemented by the pager's adapter: the tab view of a page. */
    public interface TabViewFactory {
        View createTabView(LayoutInflater inflater, ViewGroup parent, int position);
    }

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public TabHostPageIndicator(Context context) {
        this(context, null);
    }

    public TabHostPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        removeAllViews();
        TabViewFactory factory = (TabViewFactory) pager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            View tab = factory.createTabView(inflater, this, i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
