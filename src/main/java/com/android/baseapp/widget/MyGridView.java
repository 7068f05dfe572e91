/*
 * A GridView that measures all of its rows at full height and decides, during each touch gesture,
 * whether the ancestor four parent levels up may intercept the touch. ACTION_DOWN blocks
 * interception. Each ACTION_MOVE keeps it blocked unless the grid is at its top and the finger
 * moved down by more than 5 px; in that case the ancestor is released and handed the event.
 * ACTION_UP and ACTION_CANCEL release it again.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {
    /**
     * Y of the previous touch event. It is set on ACTION_DOWN and updated on every ACTION_MOVE, so
     * a gesture has to begin with ACTION_DOWN.
     */
    float lastTouchY = 0;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A negative direction asks whether content lies above the viewport (offset > 0). Any other
     * direction asks whether content remains below, with range - 1 as the limit: for a range of
     * 500, an offset of 499 already counts as the bottom. A range of zero returns false.
     */
    public boolean canScroll(int direction) {
        boolean flag = false;

        int offset = computeVerticalScrollOffset();
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range != 0) {
            if (direction < 0) {
                if (offset > 0)
                    flag = true;
                else
                    flag = false;
            } else {
                if (offset < range - 1)
                    flag = true;
                else
                    flag = false;
            }
        }
        return flag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float direction;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                // 请求父亲不要拦截
                getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // This is positive when the finger moves up. Moving from y 100 to y 110 gives -10,
                // which is below -5, so if the grid is at its top the ancestor is released.
                direction = lastTouchY - ev.getY();
                lastTouchY = ev.getY();
                float factor = 5;
                Log.i("msg", "scroll:" + getScrollY() + "   direction:" + direction);
                if (canScroll(-1) || direction >= -factor) {
                    // 直接通知父亲，告诉他们不要拦截
                    getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    ((View) getParent().getParent().getParent().getParent()).onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 允许父亲重新拦截事件
                getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The grid still receives every event, whichever branch ran.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold. With AT_MOST, the
        // grid therefore measures every row instead of a scrollable window.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
