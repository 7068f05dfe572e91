/*
 * Adds no behaviour to PullableRecyclerView; it offers the same pull-aware list under another
 * class name, with the constructors used from code and from layout XML.
 */
package com.android.baseapp.jfpull;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表页（DataListLayoutExt）用的可拉动RecyclerView，即PullableRecyclerView
 */
public class PullRecycleView extends PullableRecyclerView {

    public PullRecycleView(Context context) {
        super(context);
    }

    public PullRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
