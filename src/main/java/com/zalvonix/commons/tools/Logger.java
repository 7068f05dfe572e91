/*
 * Writes long text to the Android info log under one fixed tag, split into pieces so each log call
 * stays short. A static flag turns all output on or off.
 */
package com.zalvonix.commons.tools;

import android.support.annotation.NonNull;
import android.util.Log;

public class Logger {
    /**
     * Static and shared by all callers. setEnabled(false) turns every later logChunked call into a
     * no-op.
     */
    private static boolean enabled = true;

    // Logs the text in pieces of at most 1024 characters
    public static void logChunked(@NonNull String body) {
        if (!enabled) {
            return;
        }

        if (body.length() > 1024) {
            // The count is rounded up. For example, 2500 characters give 2 full pieces plus a
            // remainder of 452, so 3 pieces: 0-1024, 1024-2048 and 2048-2500.
            int chunkCount = body.length() / 1024;

            if (body.length() % 1024 > 0) {
                chunkCount++;
            }

            for (int i = 0; i < chunkCount; i++) {
                int max = 1024 * (i + 1);
                // Only the last piece can reach or pass the length. It is cut at the length so
                // substring does not go out of range.
                if (max >= body.length()) {
                    Log.i("=====com.faster=====", body.substring(i * 1024, body.length()));
                } else {
                    Log.i("=====com.faster=====", body.substring(i * 1024, max));
                }
            }
        } else {
            Log.i("=====com.faster=====", body);
        }
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }
}
