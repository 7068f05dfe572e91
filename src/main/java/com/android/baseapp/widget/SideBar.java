/*
 * Splits the view's height into equal bands, one per letter, and maps a touch's y position to a
 * band. The band index kept in chosen drives both the highlight in onDraw and the single listener
 * call made each time it changes. Lifting or cancelling the touch clears it.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引: "#" and A to Z from top to bottom; touching or sliding over a letter reports it.
 */
public class SideBar extends View {

    public interface OnLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;
    /**
     * -1 means no letter is highlighted.
     */
    private int chosen = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal band; with a height of 540 px and 27 letters a band is 20 px.
        float step = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#de2c2c") : Color.parseColor("#666666"));
            // Text is centered across the width and its baseline sits 80% down its band, so "B"
            // (index 2) in 20 px bands is drawn at y 56.
            canvas.drawText(LETTERS[i], getWidth() / 2f, step * i + step * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The band math in reverse: y 45 in a 540 px view gives 45 / 540 * 27 = 2.25, truncated to
        // 2, which is "B".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
        } else if (index >= 0 && index < LETTERS.length && index != chosen) {
            // Reached only for an index in 0..26 that differs from chosen, so sliding within one
            // letter reports it once and out-of-range indexes leave the choice as it was.
            chosen = index;
            if (listener != null) listener.onTouchingLetterChanged(LETTERS[index]);
        }
        invalidate();
        // Returning true keeps the rest of the gesture's move and up events coming to this view.
        return true;
    }
}
