/*
 * Moves an activity's content into this layout and lets ViewDragHelper drag it sideways when a
 * touch starts at the left edge. On release, the content settles off the right side if it has
 * passed a third of the width or was flung fast enough, and it settles back to 0 otherwise. The
 * activity finishes once the content reaches the right edge. computeScroll keeps each settle
 * running frame by frame. attachToActivity must run before any drag or any call to
 * scrollToFinishActivity, since both use the activity and the content view it sets.
 */
package cn.galnenia.faster.ui.widget.swipe;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content so that dragging it from the left edge to the right slides the screen
 * away and finishes the activity; a drag released before a third of the width slides it back.
 */
public class SwipeBackLayout extends FrameLayout {
    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;

    public SwipeBackLayout(Context context) {
        super(context);
        // Edge tracking is limited to the left edge, which tryCaptureView checks as well, so drags
        // that start elsewhere are ignored.
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Moves the activity's content into this layout. The window background goes with the content,
     * so the window itself is clear where the content has slid away.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is the window content; it is moved into this layout, and this
        // layout takes its place in the decor.
        View decorChild = decor.getChildAt(0);
        Drawable background = decor.getBackground();
        // The child must leave the decor before it is added here, since a view can have only one
        // parent.
        decor.removeView(decorChild);
        decorChild.setBackground(background);
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void scrollToFinishActivity() {
        // Without content, or before layout, there is nothing to slide, so the activity finishes
        // at once; mActivity must already be set.
        if (mContentView == null || getWidth() == 0) {
            mActivity.finish();
            return;
        }
        mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0);
        // Starts the frame loop that computeScroll continues until settling ends.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the gesture is disabled, touches reach the children unchanged.
        return mEnable && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper can track it.
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content view can be captured, and only by a pointer that went down on the
            // left edge.
            return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat the child as draggable sideways.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and the full width: on a 1080-wide layout, left -20
            // becomes 0 and 1300 becomes 1080.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Fires once the content is fully off screen. The isFinishing check stops later
            // position updates from finishing the activity again. The slide has already moved the
            // screen away, so no transition animation is played.
            if (left >= getWidth() && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Away if the left edge has passed a third of the width (beyond 360 on a 1080-wide
            // layout), or if the fling is faster than eight times the helper's minimum velocity.
            boolean away = releasedChild.getLeft() > getWidth() / 3 || xvel > mDragHelper.getMinVelocity() * 8;
            mDragHelper.settleCapturedViewAt(away ? getWidth() : 0, 0);
            // Settling needs the computeScroll loop to be started.
            ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
        }
    }
}
