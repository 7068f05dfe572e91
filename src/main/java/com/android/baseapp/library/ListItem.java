package com.android.baseapp.library;

/**
 * An entry of a multi-type list: its type picks the layout that shows it.
 */
public interface ListItem {
    int getItemType();
}
