/*
 * Pages through a fixed list of views built in advance. Each page's key object is the view itself,
 * which lets isViewFromObject compare them by identity.
 */
package com.android.baseapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

    private List<View> views;

    public ViewPageAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view found by position in the list and ignores the object argument.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {

        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = views.get(position);

        // ViewGroup.addView throws IllegalStateException for a view that already has a parent, so
        // the view is first detached from any container that still holds it.
        if(view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the view itself as the page object.
        return view == object;
    }
}
