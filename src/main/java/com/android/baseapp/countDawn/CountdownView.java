/*
 * A TextView that counts down in whole seconds as hours:minutes:seconds, driven by a
 * CountDownTimer that ticks every second. Only one timer runs at a time, since start cancels any
 * earlier one first, and the end listener is called after the text shows zero.
 */
package com.android.baseapp.countDawn;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时：显示剩余的 时:分:秒，走完时回调
 */
public class CountdownView extends TextView {

    public interface CountdownEndListener {
        void onCountdownEnd(CountdownView cv);
    }

    private CountDownTimer timer;
    private CountdownEndListener endListener;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(CountdownEndListener listener) {
        endListener = listener;
    }

    /**
     * @param millis time left; nothing starts for 0 or less
     */
    public void start(long millis) {
        stop();
        if (millis <= 0) {
            return;
        }
        show(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The last tick can land above zero, so the final text is set to zero here; timer
                // is cleared so that a later stop does nothing.
                show(0);
                timer = null;
                if (endListener != null) {
                    endListener.onCountdownEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Only the text becomes zero; a running timer keeps running.
     */
    public void reset() {
        show(0);
    }

    private void show(long millis) {
        long seconds = millis / 1000;
        // Example: 3,725,000 ms is 3725 s and shows 01:02:05; hours do not wrap, so 90,000 s shows
        // 25:00:00.
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
