/*
 * Grows a white circle from a given point until it covers the view, then paints the whole view
 * white. startFromLocation moves the state to STATE_FILL_STARTED and starts an ObjectAnimator that
 * drives setCurrentRadius, which redraws on every frame. When the animation ends, the state
 * becomes STATE_FINISHED. changeState reports each real change of state to the listener, and
 * onDraw paints according to the current state.
 */
package cn.galnenia.faster.ui.widget.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Fills itself with a circle growing from a starting point. Its listener hears each state:
 * STATE_FILL_STARTED when the circle starts, STATE_FINISHED (2) when the view is filled.
 */
public class RevealBackgroundView extends View {
    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_FILL_STARTED = 1;
    public static final int STATE_FINISHED = 2;

    /**
     * Length of the reveal animation in milliseconds.
     */
    private static final int FILL_TIME = 400;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Nothing is drawn in STATE_NOT_STARTED, so the view stays transparent until the fill starts.
     */
    private int mState = STATE_NOT_STARTED;
    private int mCurrentRadius;
    private int mStartX;
    private int mStartY;
    private OnStateChangeListener mOnStateChangeListener;

    public interface OnStateChangeListener {
        void onStateChange(int state);
    }

    public RevealBackgroundView(Context context) {
        this(context, null);
    }

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(Color.WHITE);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        mOnStateChangeListener = onStateChangeListener;
    }

    /**
     * Starts the fill from location (x, y in this view's coordinates).
     */
    public void startFromLocation(int[] location) {
        changeState(STATE_FILL_STARTED);
        mStartX = location[0];
        mStartY = location[1];
        // The property name is resolved to setCurrentRadius by reflection, so that method must
        // stay public and keep its name. The end radius, width + height, always reaches the
        // farthest corner from any point inside: for a 300 x 400 view it is 700, against a
        // diagonal of 500. The view must already be laid out, since a size of 0 gives an end
        // radius of 0.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "currentRadius", 0, getWidth() + getHeight())
                .setDuration(FILL_TIME);
        // With acceleration, the circle grows slowly at first and fastest just before the view is
        // filled.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                changeState(STATE_FINISHED);
            }
        });
        animator.start();
    }

    public void setCurrentRadius(int radius) {
        mCurrentRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Once the fill has finished, a plain rectangle is drawn, so the view stays filled with no
        // circle to compute.
        if (mState == STATE_FINISHED) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mFillPaint);
        } else if (mState == STATE_FILL_STARTED) {
            canvas.drawCircle(mStartX, mStartY, mCurrentRadius, mFillPaint);
        }
    }

    private void changeState(int state) {
        // A call with the current state neither redraws nor notifies the listener.
        if (mState == state) {
            return;
        }
        mState = state;
        invalidate();
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStateChange(state);
        }
    }
}
