/*
 * Base RecyclerView adapter holding a data list, with optional header views placed before it. The
 * first headerViews.size() positions are headers and the rest map to dataList at position minus
 * the header count. getItemViewType, onCreateViewHolder, onBindViewHolder and getItemCount all
 * apply this same split. Subclasses deal only with data positions, through getItemViewTypeAt,
 * onCreateItemViewHolder and bindItem. setDataList, clearData and appendData do not notify the
 * RecyclerView; the caller must call notifyDataSetChanged.
 */
package com.android.baseapp.library;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView的Adapter基类：持有数据列表，子类给出条目类型、创建ViewHolder并绑定数据
 */
public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * View types of header rows: HEADER_TYPE + the header's index.
     */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    /**
     * Held by reference: setDataList and the MultiItemAdapter constructor install the caller's own
     * list, so changes made to that list show up here.
     */
    protected List<T> dataList = new ArrayList<>();
    /**
     * Set on every onCreateViewHolder, so it is null until the first holder is created.
     */
    protected Context context;
    private final List<View> headerViews = new ArrayList<>();

    protected abstract int getItemViewTypeAt(int position);

    protected abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItem(BaseViewHolder holder, T item);

    protected BaseViewHolder createHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new BaseViewHolder(view);
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public void clearData() {
        dataList.clear();
    }

    public void appendData(Collection<? extends T> items) {
        dataList.addAll(items);
    }

    public boolean isDataEmpty() {
        return dataList.isEmpty();
    }

    /**
     * Adds a fixed row above the data rows.
     */
    public void addHeaderView(View header) {
        headerViews.add(header);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            // Example: with two headers, position 1 gets HEADER_TYPE + 1 and position 2 asks the
            // subclass for data index 0. Item types must not fall in the range starting at
            // Integer.MIN_VALUE, or they would be taken for headers.
            return HEADER_TYPE + position;
        }
        return getItemViewTypeAt(position - headerViews.size());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headerViews.size()) {
            // A header row uses the added View itself as the holder's item view; nothing is
            // inflated.
            return new BaseViewHolder(headerViews.get(viewType - HEADER_TYPE));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Header rows have nothing to bind.
        if (position >= headerViews.size()) {
            bindItem(holder, dataList.get(position - headerViews.size()));
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + dataList.size();
    }
}
