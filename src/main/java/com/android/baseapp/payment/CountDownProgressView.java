/*
 * A TextView drawn as a round skip button: a translucent filled circle, a red arc that shrinks as
 * time runs out, and text showing the seconds left. A CountDownTimer updates remainingMillis every
 * 100 ms, and showRemaining refreshes the text and the drawing. The timer starts when the view is
 * attached to a window if autoStart is set, and it is cancelled when the view is detached.
 */
package com.android.baseapp.payment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形倒计时“跳过”按钮：文字显示剩余秒数，外圈随时间减少
 */
public class CountDownProgressView extends TextView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * The default length is 3 seconds.
     */
    private long countDownTimeMillis = 3000;
    private long remainingMillis = countDownTimeMillis;
    private boolean autoStart = true;
    private CountDownTimer timer;

    public CountDownProgressView(Context context) {
        this(context, null);
    }

    public CountDownProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        circlePaint.setColor(0x99000000);
        progressPaint.setColor(0xFFDE2C2C);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        showRemaining();
    }

    /**
     * Read in onAttachedToWindow, so it only affects the automatic start if set before the view is
     * attached.
     */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setCountDownTimeMillis(long millis) {
        // Negative values are clamped to 0. onDraw draws an empty arc for 0 instead of dividing by
        // it.
        countDownTimeMillis = Math.max(0, millis);
        remainingMillis = countDownTimeMillis;
        showRemaining();
    }

    public void startCountDown() {
        // Cancels any running timer, so only one timer ever updates the view.
        stopCountDown();
        timer = new CountDownTimer(countDownTimeMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                showRemaining();
            }

            @Override
            public void onFinish() {
                // Set to 0 explicitly, because the last onTick can arrive with some time still
                // left.
                remainingMillis = 0;
                showRemaining();
            }
        };
        timer.start();
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            startCountDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it does not keep updating a view that is no longer attached.
        stopCountDown();
        super.onDetachedFromWindow();
    }

    private void showRemaining() {
        // Rounds up, so the text shows 1 until the time is fully used. For example, 2500 ms gives
        // (2500 + 999) / 1000 = 3, 1 ms gives 1, and 0 gives 0.
        setText("跳过 " + (remainingMillis + 999) / 1000);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke width so the arc's stroke stays inside the view.
        float inset = progressPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, circlePaint);
        // Example: 1500 ms left of 3000 gives a 180 degree arc. Starting at -90 puts the arc's
        // start at the top, and it sweeps clockwise.
        float sweep = countDownTimeMillis == 0 ? 0 : 360f * remainingMillis / countDownTimeMillis;
        canvas.drawArc(bounds, -90, sweep, false, progressPaint);
        // Called last, so the text is drawn over the circle.
        super.onDraw(canvas);
    }
}
