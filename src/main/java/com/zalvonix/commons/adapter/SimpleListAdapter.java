/*
 * Same shape as BaseListAdapter but standing alone over items: a null list gives zero rows,
 * getItem reads the list directly, and a row's id is its position.
 */
package com.zalvonix.commons.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over items; subclasses build the rows in getView.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
    protected List<T> items;

    public SimpleListAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
