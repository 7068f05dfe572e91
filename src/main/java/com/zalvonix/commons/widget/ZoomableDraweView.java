/*
 * Every touch goes to a pinch detector and a tap detector, and both change the zoom only through
 * setZoom, which clamps mScale to 1–4 and applies it as the whole view's X and Y scale, not the
 * image's.
 */
package com.zalvonix.commons.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.GenericDraweeView;

/**
 * A Fresco image view for photo browsing: two fingers zoom it between 1x and 4x, a double tap
 * resets the zoom and a single tap is reported to the OnSingleTouchListener.
 */
public class ZoomableDraweView extends GenericDraweeView {
    private static final float MAX_SCALE = 4f;

    private float mScale = 1f;
    private OnSingleTouchListener mOnSingleTouchListener;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ZoomableDraweView(Context context) {
        super(context);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous onScale call, so it is multiplied into
                // mScale: at 2x, a factor of 1.5 gives 3x, and another 1.5 gives 4.5, which is
                // clamped to 4.
                setZoom(mScale * detector.getScaleFactor());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnSingleTouchListener != null) {
                    mOnSingleTouchListener.onSingleTouch();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setZoom(1f);
                return true;
            }
        });
    }

    private void setZoom(float scale) {
        mScale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(mScale);
        setScaleY(mScale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true even for the first touch keeps the rest of the gesture coming to this
        // view, so both detectors see every move.
        return true;
    }

    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        mOnSingleTouchListener = listener;
    }

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }
}
