/*
 * ViewPager whose touch paging can be switched off. While scrollable is false it neither
 * intercepts nor handles touches, so swipes do not change pages, but setCurrentItem calls still
 * do. Banner turns it off for a single item.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BannerViewPager extends ViewPager {
	private boolean scrollable = true;

	public BannerViewPager(Context context) {
		super(context);
	}

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override public boolean onInterceptTouchEvent(MotionEvent event) {
		return scrollable && super.onInterceptTouchEvent(event);
	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		return scrollable && super.onTouchEvent(event);
	}

	/**
	 * 设置是否可以滑动
	 * @param scrollable
	 */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}
}
