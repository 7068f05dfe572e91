/*
 * Static readers of display and build information; dip2px and getScreenPix need a context, and
 * getUserAgent reads the application's tag.
 */
package com.zalvonix.commons.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zalvonix.commons.BaseApplication;

/**
 * Screen size, density and the user agent that the app's requests carry.
 */
public class PhoneInfoUtil {

    private PhoneInfoUtil() {
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5, which gives
        // 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getScreenPix(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Fills a new DisplayMetrics for the default display on each call.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * App tag, Android release and device model, e.g. "shop;Android 9;Pixel 3".
     */
    public static String getUserAgent() {
        return BaseApplication.appTag + ";Android " + Build.VERSION.RELEASE + ";" + Build.MODEL;
    }
}
