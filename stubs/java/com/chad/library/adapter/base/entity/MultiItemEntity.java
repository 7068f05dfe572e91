package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (library not on Maven Central):
 * an entry of a multi-type list, whose type picks the layout that shows it.
 */
public interface MultiItemEntity {
    int getItemType();
}
