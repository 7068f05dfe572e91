/*
 * An adapter for rows of several kinds. Each item's getItemType() becomes its view type,
 * registerLayout maps that type to a layout resource, and convert fills the inflated row.
 * Subclasses register every type before the list is shown.
 */
package com.android.baseapp.library;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.List;

/**
 * 多种条目的Adapter：每种ListItem.getItemType()注册一个布局，convert绑定数据。
 * 持有传入的列表本身，改动列表后notifyDataSetChanged即可。
 */
public abstract class MultiItemAdapter<T extends ListItem> extends BaseItemAdapter<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    public MultiItemAdapter(List<T> data) {
        dataList = data;
    }

    protected void registerLayout(int viewType, @LayoutRes int layoutRes) {
        layouts.put(viewType, layoutRes);
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    @Override
    protected int getItemViewTypeAt(int position) {
        return dataList.get(position).getItemType();
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // An unregistered type gets 0 from SparseIntArray.get, which is not a layout resource, so
        // every type in the list must be registered first.
        return createHolder(parent, layouts.get(viewType));
    }

    @Override
    protected void bindItem(BaseViewHolder holder, T item) {
        convert(holder, item);
    }
}
