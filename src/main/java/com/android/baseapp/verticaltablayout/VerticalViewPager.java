/*
 * Makes a horizontal ViewPager page vertically with two tricks that work together. A page
 * transformer moves each page from its horizontal slot to a stacked vertical one. Touch handling
 * swaps x and y, so the pager's horizontal swipe logic reacts to vertical drags.
 */
package com.android.baseapp.verticaltablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖向翻页的ViewPager：页面上下排列，上下滑动翻页
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Installs the vertical layout even if no caller sets a transformer; calling the plain
        // setPageTransformer later would replace it.
        setVerticalPageTransformer(false, null);
    }

    /**
     * Lays the pages out vertically, then applies the given transformer (may be null).
     */
    public void setVerticalPageTransformer(boolean reverseDrawingOrder, final PageTransformer transformer) {
        setPageTransformer(reverseDrawingOrder, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Cancels the pager's own sideways offset, then stacks pages by height: the next
                // page (position 1) moves back by one width and down by one height.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
                if (transformer != null) {
                    transformer.transformPage(page, position);
                }
            }
        });
    }

    /**
     * Swaps the x and y of a touch, so a vertical swipe moves the pages.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Before layout the size is zero, and dividing by it would produce infinities.
        if (width == 0 || height == 0) {
            return ev;
        }
        // Scales as well as swaps: on a 1080x1920 view, a touch at y 960 becomes x 540, so a drag
        // of half the height counts as half the width.
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // setLocation changes the event itself; swapping a second time restores the original
        // coordinates, so children that get the event afterwards see real positions.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
