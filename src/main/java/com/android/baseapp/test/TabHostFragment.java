/*
 * Shows a three-page ViewPager under a TabHostPageIndicator strip, with one page per FragmentTabs
 * constant. initViews attaches the adapter. The adapter builds each page from its constant's class
 * and each tab button from the constant's icon and title. loadData registers a page-change
 * listener on the indicator, and it needs indicator to have been set by initViews first. Selecting
 * a page calls loadContent on the matching child fragment, which gives each tab deferred loading.
 */
package com.android.baseapp.test;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baseapp.R;
import com.viewpagerindicator.TabHostPageIndicator;

public class TabHostFragment extends DeferredFragment
{
    private ViewPager pager;

    private TabHostPageIndicator indicator;

    /**
     * Declaration order is tab order. The index into values() is the page position used by
     * getItem, getCount and createTabView.
     */
    public enum FragmentTabs {
        TAB1(R.drawable.ic_launcher, R.string.home_find, SimpleTabFragment.class),
        TAB2(R.drawable.ic_launcher, R.string.home_find, SimpleTabFragment.class),
        TAB3(R.drawable.ic_launcher, R.string.home_find, SimpleTabFragment.class);

        /**
         * 图标
         */
        @DrawableRes final int icon;
        /**
         * 标题
         */
        @StringRes final int title;

        /**
         * 当前的fragment
         */
        final Class<? extends DeferredFragment> fragment;

        FragmentTabs(@DrawableRes int icon, @StringRes int title, Class<? extends DeferredFragment> fragment) {
            this.icon = icon;
            this.title = title;
            this.fragment = fragment;
        }
    }

    /**
     * Uses the child fragment manager, so the pages are nested fragments of this one and appear in
     * getChildFragmentManager().getFragments().
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter implements TabHostPageIndicator.TabViewFactory {
        public TabPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a fresh page with no arguments. The state adapter may destroy a
            // page and later ask for it again.
            return Fragment.instantiate(getActivity(), FragmentTabs.values()[position].fragment.getName(), null);
        }

        @Override
        public int getCount() {
            return FragmentTabs.values().length;
        }

        @Override
        public View createTabView(LayoutInflater inflater, ViewGroup parent, int position) {
            FragmentTabs fragmentTab = FragmentTabs.values()[position];

            View view = getLayoutInflater(null).inflate(R.layout.community_tab_button, parent, false);

            TextView text = (TextView) view.findViewById(R.id.text);
            // The icon is drawn to the left of the label at its intrinsic size. The other sides
            // get no drawable.
            text.setCompoundDrawablesWithIntrinsicBounds(fragmentTab.icon, 0, 0, 0);
            text.setText(fragmentTab.title);

            return view;
        }
    }

    @Override
    public void loadContent()
    {
        
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_tabhost,container,false);
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        indicator = (TabHostPageIndicator) rootView.findViewById(R.id.indicator);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.setAdapter(new TabPagerAdapter());
        // The limit equals the tab count, so every page is created and kept alive rather than
        // destroyed when it is off screen.
        pager.setOffscreenPageLimit(FragmentTabs.values().length);
        // The indicator takes its tabs from the pager's adapter, which implements TabViewFactory
        // to supply the button views.
        indicator.setViewPager(pager);
    }


    @Override
    protected void loadData()
    {
        super.loadData();


        // The listener is set on the indicator rather than the pager, which lets the indicator
        // follow page changes as well.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // On selection, the child fragment at the same index in the child manager's list is
            // cast to DeferredFragment and told to load.
            @Override
            public void onPageSelected(int position) {
                ((DeferredFragment) getChildFragmentManager().getFragments().get(position)).loadContent();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



}
