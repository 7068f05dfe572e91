package com.android.baseapp.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在ScrollView里的ListView：显示全部条目，不自己滚动（即NoScrollListView）
 */
public class ListViewForScrollView extends NoScrollListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
