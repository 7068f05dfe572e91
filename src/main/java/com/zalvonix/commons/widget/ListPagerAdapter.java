/*
 * A PagerAdapter whose pages come from a list: instantiateItem asks the subclass's makeItemView
 * for a view for each element, adds it to the container and uses the view itself as the page key.
 * isViewFromObject compares by identity for that reason. getItemPosition always reports
 * POSITION_NONE, so after setList calls notifyDataSetChanged every page is destroyed and rebuilt
 * from the new list.
 */
package com.zalvonix.commons.widget;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class ListPagerAdapter<E> extends PagerAdapter {

    private List<E> mList;

    public ListPagerAdapter(@NonNull List<E> list) {
        mList = list;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public List<E> getList() {
        return mList;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = makeItemView(LayoutInflater.from(container.getContext()), container,
                mList.get(position), position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    protected abstract View makeItemView(LayoutInflater inflater,
            ViewGroup container, E object, int position);

    public void setList(@NonNull List<E> list) {
        mList = list;
        notifyDataSetChanged();
    }
}
