/*
 * Shows or hides the soft keyboard for the view that holds focus in an Activity, 100 ms after the
 * call, by passing that view to Utility on the calling thread's looper.
 */
package com.zalvonix.commons.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

public class SoftInputUtil {
    private static final int DURATION = 100;

    private SoftInputUtil() {
    }

    //关闭键盘
    public static void closeSoftInput(final Context context) {
        // context must be an Activity or this cast throws; the focused view is captured now, so a
        // focus change during the delay does not change which view is used, and it may be null.
        final View view = ((Activity) context).getCurrentFocus();
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utility.hideInputMethod(context, view);
            }
        }, DURATION);
    }

    //打开键盘
    public static void openSoftInput(final Context context) {
        final View view = ((Activity) context).getCurrentFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utility.showInputMethod(context, view);
            }
        }, DURATION);
    }

}
