/*
 * Answers whether any of a set of runtime permissions is currently denied to the app.
 */
package com.android.baseapp.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        // Keeps the application context, not the one passed in.
        this.context = context.getApplicationContext();
    }

    private boolean isDenied(String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Stops checking after the first denied permission; an empty list returns false.
     */
    public boolean anyDenied(String... permissions) {
        boolean result = false;
        for (String permission : permissions) {
            result = result || isDenied(permission);
        }
        return result;
    }
}
