/*
 * Marks a list entry that reports its own view type; MultiItemAdapter uses that type to pick the
 * layout registered for it.
 */
package com.android.baseapp.library;

/**
 * 列表的一项：getItemType决定用哪种条目布局
 */
public interface ListItem {
    int getItemType();
}
