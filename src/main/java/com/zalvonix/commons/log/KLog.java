/*
 * Error-level logging under one fixed tag; a null message is written as the text null.
 */
package com.zalvonix.commons.log;

import android.util.Log;

/**
 * Debug log with a fixed tag.
 */
public class KLog {
    private static final String TAG = "KLog";

    private KLog() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
