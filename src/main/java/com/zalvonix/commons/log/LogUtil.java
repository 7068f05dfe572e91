/*
 * Debug-level logging under one fixed tag; a null message is logged as the text null.
 */
package com.zalvonix.commons.log;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
