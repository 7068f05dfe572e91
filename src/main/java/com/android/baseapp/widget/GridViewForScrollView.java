package com.android.baseapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GridViewForScrollView extends GridView {
	public boolean expanded = true;
	
	public GridViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large height makes the grid measure every row, so it never scrolls
		// inside a scroll view. The shift keeps the size clear of the two mode bits.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, //无限大小
				View.MeasureSpec.AT_MOST//不精确测量模式
				);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	
	
	public GridViewForScrollView(Context context) {
		super(context);
	}
	
	public GridViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
}
