/*
 * Adapts a List for list views: a null list gives zero rows, getItem reads straight from the list,
 * and the item id is just the position, so ids shift when items move.
 */
package com.zalvonix.commons.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over dataList; subclasses build the rows in getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> dataList;

    public BaseListAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
