/*
 * A vertical scroll container whose one child frame stacks a header view above a scrollable
 * content view, so the outer view scrolls first to collapse the header and then lets the content
 * scroll. setFactory fills the frame: the header must be child 0 and the content child 1. The
 * frame measures itself taller than the viewport by the header height minus mExtraOffset, which
 * makes that difference the outer scroll range. The content gets the remaining height and is
 * shifted below the header in onLayout. onInterceptTouchEvent steals a gesture only when the
 * inherited intercept logic and the gesture detector both agree.
 */
package com.zalvonix.commons.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalvonix.commons.activity.R;
import com.zalvonix.commons.util.ViewUtil;

@SuppressWarnings("unused")
public class HeaderScrollView extends ScrollViewWithListener {

    /**
     * Used only to veto interception; each of its callbacks answers whether this view, rather than
     * the content under the finger, should own the current motion.
     */
    private GestureDetectorCompat mGestureDetector;
    private HeaderFrameLayout mFrame;

    /**
     * Pixels of header left on screen when fully scrolled. Example: viewport 1000, header 300,
     * offset 50 gives frame height 1250, max scroll 250, content height 950.
     */
    private int mExtraOffset;

    public HeaderScrollView(@NonNull Context context) {
        super(context, null);
        init(context, null);
    }

    public HeaderScrollView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HeaderScrollView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Hit-tests the raw screen point against the child's on-screen bounds, then recurses
     * depth-first, so it is true if any visible view under the finger can scroll in that
     * direction. Callers pass -1 when the finger moves down.
     */
    private static boolean canChildScrollVertically(@NonNull MotionEvent event, @Nullable View child,
            int direction) {
        if (child == null || !child.isShown()) {
            return false;
        }

        float x = event.getRawX(), y = event.getRawY();
        int[] location = new int[2];
        child.getLocationOnScreen(location);

        RectF rectF = new RectF(location[0], location[1],
                location[0] + child.getWidth(), location[1] + child.getHeight());
        if (!rectF.contains(x, y)) {
            return false;
        }

        if (ViewUtil.canScrollVertically(child, direction)) {
            return true;
        } else if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child;
            int count = group.getChildCount();
            for (int index = 0; index < count; ++index) {
                if (canChildScrollVertically(event, group.getChildAt(index), direction)) {
                    return true;
                }
            }
        }

        return false;
    }

    @SuppressLint("InlinedApi")
    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            // A missing attribute or null attrs leaves the offset at 0, so the header can scroll
            // fully out of view.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderScrollView);
            mExtraOffset = typedArray.getDimensionPixelSize(R.styleable.HeaderScrollView_extraOffset, 0);
            typedArray.recycle();
        }

        // Focus goes to this view before its descendants, and every touch requests focus on it;
        // returning false lets the touch continue through normal dispatch.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        setVerticalScrollBarEnabled(false);
        // Overscroll glow is off for the outer view, so only the inner content shows edge effects.
        ViewCompat.setOverScrollMode(this, ViewCompat.OVER_SCROLL_NEVER);

        // The frame is created with the offset read above, so init must read attributes before
        // this line.
        mFrame = new HeaderFrameLayout(context, mExtraOffset);
        addView(mFrame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mGestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return ViewUtil.canScrollVertically(HeaderScrollView.this, 1);
            }

            @Override
            public boolean onFling(MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
                // A positive velocityY is a downward fling; it is taken only when the content
                // under the finger is already at its top and the motion is more vertical than
                // horizontal, so horizontal swipes stay with children.
                if (velocityY > 0) {
                    return !canChildScrollVertically(e2, mFrame.getScrollableView(), -1)
                            && Math.abs(velocityX) < Math.abs(velocityY);
                } else if (velocityY < 0) {
                    // Upward flings are taken while the outer view can still scroll its content
                    // up, which is until the header is collapsed.
                    return ViewUtil.canScrollVertically(HeaderScrollView.this, 1);
                } else {
                    return false;
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so a negative value
                // means the finger moves down; the same rules as onFling apply.
                if (distanceY < 0) {
                    return !canChildScrollVertically(e2, mFrame.getScrollableView(), -1)
                            && Math.abs(distanceX) < Math.abs(distanceY);
                } else if (distanceY > 0) {
                    return ViewUtil.canScrollVertically(HeaderScrollView.this, 1);
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(@NonNull Rect rect) {
        // Unlike the usual ScrollView behaviour, this only scrolls when the rect lies wholly
        // outside the visible band. A partly visible focused view gives 0, so focus changes don't
        // jerk the header.
        if (getChildCount() == 0) return 0;

        int height = getHeight();
        int screenTop = getScrollY();
        int screenBottom = screenTop + height;

        int fadingEdge = this.getVerticalFadingEdgeLength();

        // leave room for top fading edge as long as rect isn't at very top
        if (rect.top > 0) {
            screenTop += fadingEdge;
        }

        // leave room for bottom fading edge as long as rect isn't at very
        // bottom
        if (rect.bottom < this.getChildAt(0).getHeight()) {
            screenBottom -= fadingEdge;
        }

        int scrollYDelta = 0;

        // Example: height 1000, scrollY 0, no fading edge, rect 1200..1300 gives 1300 - 1000 =
        // 300, then capped so the scroll never passes the child's bottom.
        if (rect.top > screenBottom && rect.bottom > screenBottom) {
            // need to move down to get it in view: move down just enough so
            // that the entire rectangle is in view (or at least the first
            // screen size chunk).
            if (rect.top > screenTop) {
                if (rect.height() > height) {
                    // just enough to get screen size chunk on
                    scrollYDelta += (rect.top - screenTop);
                } else {
                    // get entire rect at bottom of screen
                    scrollYDelta += (rect.bottom - screenBottom);
                }

                // make sure we aren't scrolling beyond the end of our content
                int bottom = this.getChildAt(0).getBottom();
                scrollYDelta = Math.min(scrollYDelta, bottom - screenBottom);
            }

        } else if (rect.bottom < screenTop && rect.top < screenTop && rect.bottom < screenBottom) {
            // need to move up to get it in view: move up just enough so that
            // entire rectangle is in view (or at least the first screen
            // size chunk of it).
            if (rect.height() > height) {
                // screen size chunk
                scrollYDelta -= (screenBottom - rect.bottom);
            } else {
                // entire rect at top
                scrollYDelta -= (screenTop - rect.top);
            }

            // make sure we aren't scrolling any further than the top our content

            scrollYDelta = Math.max(scrollYDelta, -this.getScrollY());
        }
        return scrollYDelta;
    }

    @Override
    protected void measureChild(@NonNull View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
        // Passes the parent's height spec through rather than an unconstrained one, so the frame
        // knows the viewport height it extends by the header offset.
        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft()
                + getPaddingRight(), lp.width);
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop()
                + getPaddingBottom(), lp.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void measureChildWithMargins(@NonNull View child, int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        // Same as measureChild but subtracts margins and space already used, keeping the viewport
        // height spec for the frame.
        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft()
                + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop()
                + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent event) {
        boolean result = super.onInterceptTouchEvent(event);
        if (mFrame.getChildCount() != 0) {
            // The non-short-circuit & feeds every event to the gesture detector, even when the
            // superclass says no, so its down and scroll state stays consistent.
            return result & (mGestureDetector.onTouchEvent(event));
        } else {
            return result;
        }
    }

    public void setFactory(@Nullable Factory factory) {
        // Old views are always removed; a null factory leaves the frame empty, and interception
        // then falls back to the inherited behaviour.
        mFrame.removeAllViews();
        if (factory != null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View header = factory.createHeaderView(inflater, this);
            // Order matters: the frame finds the header at index 0 and the content at index 1.
            mFrame.addView(header);
            View scrollable = factory.createScrollableView(inflater, this);
            mFrame.addView(scrollable);
        }
    }

    public void setmExtraOffset(int mExtraOffset) {
        this.mExtraOffset = mExtraOffset;
        // The frame keeps its own copy, so both must be updated before requestLayout re-measures.
        mFrame.mExtraHeaderOffset = mExtraOffset;
        requestLayout();
    }

    public interface Factory {

        View createHeaderView(LayoutInflater inflater, ViewGroup parent);

        View createScrollableView(LayoutInflater inflater, ViewGroup parent);
    }

    private static class HeaderFrameLayout extends FrameLayout {

        private int mExtraHeaderOffset;

        public HeaderFrameLayout(Context context) {
            this(context, 0);
        }

        public HeaderFrameLayout(Context context, int extraHeaderOffset) {
            super(context);
            mExtraHeaderOffset = extraHeaderOffset;
        }

        /**
         * Sums margins and measured height, so it is only meaningful after the header has been
         * measured in onMeasure; 0 with no children.
         */
        private int getHeaderOffset() {
            View header = getHeaderView();
            if (header == null) {
                return 0;
            }

            LayoutParams lp = (LayoutParams) header.getLayoutParams();
            return lp.topMargin +
                    header.getMeasuredHeight() +
                    lp.bottomMargin;
        }

        @Nullable
        public View getHeaderView() {
            return (getChildCount() > 0) ? getChildAt(0) : null;
        }

        @Nullable
        public View getScrollableView() {
            return (getChildCount() > 1) ? getChildAt(1) : null;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (getChildCount() == 0) return;

            View scrollableView = getScrollableView();
            if (scrollableView != null) {
                int l = scrollableView.getLeft(), r = scrollableView.getRight();
                int t = scrollableView.getTop(), b = scrollableView.getBottom();
                int headerOffset = getHeaderOffset();
                // FrameLayout puts both children at the top; this moves the content down by the
                // header's full height, margins included.
                scrollableView.layout(l, t + headerOffset, r, b + headerOffset);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (getChildCount() == 0) return;

            int widthAndState = ViewCompat.getMeasuredWidthAndState(this);
            int heightAndState = ViewCompat.getMeasuredHeightAndState(this);

            int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthAndState), MeasureSpec.EXACTLY);
            // Integer.MAX_VALUE >> 2 fits in MeasureSpec's size bits, letting the header take its
            // natural height.
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            measureChild(getHeaderView(), newWidthMeasureSpec, newHeightMeasureSpec);

            int headerOffset = getHeaderOffset();
            // getSize drops the state bits carried by heightAndState. The frame becomes viewport
            // height + header offset - extra offset, keeping the incoming mode.
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(heightAndState + headerOffset - mExtraHeaderOffset),
                    MeasureSpec.getMode(heightAndState));
            setMeasuredDimension(widthAndState, newHeightMeasureSpec);

            View scrollableView = getScrollableView();
            if (scrollableView != null) {
                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        MeasureSpec.getSize(widthAndState), MeasureSpec.EXACTLY);
                // The content height is the frame height minus the header offset, that is the
                // viewport height minus the extra offset.
                newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        MeasureSpec.getSize(newHeightMeasureSpec - headerOffset),
                        MeasureSpec.EXACTLY);
                measureChild(scrollableView, newWidthMeasureSpec, newHeightMeasureSpec);
            }
        }
    }
}
