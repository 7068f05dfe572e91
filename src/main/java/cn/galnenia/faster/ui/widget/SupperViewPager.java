/*
 * Lets a ViewPager's swiping be switched off by one flag that both touch methods check, while
 * changes of page made in code still work.
 */
package cn.galnenia.faster.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose pages can be kept from being swiped (setNoScroll(true)); setCurrentItem still
 * turns them.
 */
public class SupperViewPager extends ViewPager {
    private boolean mNoScroll;

    public SupperViewPager(Context context) {
        super(context);
    }

    public SupperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag set, touches are neither taken from the child views nor handled here, so
        // they go to the pages' own views or pass up to the parent.
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mNoScroll && super.onTouchEvent(ev);
    }
}
