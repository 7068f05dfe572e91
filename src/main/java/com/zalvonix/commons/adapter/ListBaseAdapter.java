/*
 * Adds nothing; it passes the list to BaseListAdapter and keeps that class's counting and lookup.
 */
package com.zalvonix.commons.adapter;

import java.util.List;

/**
 * The name some screens give BaseListAdapter.
 */
public abstract class ListBaseAdapter<T> extends BaseListAdapter<T> {

    public ListBaseAdapter(List<T> dataList) {
        super(dataList);
    }
}
