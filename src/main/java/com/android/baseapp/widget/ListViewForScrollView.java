/*
 * Adds no behaviour of its own: both constructors pass straight to NoScrollListView, so all
 * measuring and scrolling come from that class.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name most screens give NoScrollListView: a list that shows all its rows inside a scroll view.
 */
public class ListViewForScrollView extends NoScrollListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
