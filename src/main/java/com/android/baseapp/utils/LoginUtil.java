package com.android.baseapp.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * Utility class for login.
 */
public class LoginUtil {

    /**
     * Static helpers only, not instantiated.
     */
    private LoginUtil() {

    }

    public static void fillLoginParams(@Nullable final Context context, @Nullable final Map<String, String> paramsMap) {
    }

    /**
     * Checks whether the error code means login is required (514) and the context is an Activity.
     * @param context The context
     * @param errorCode The error code
     * @return True if it's a login required error and the context is an Activity
     */
    public static boolean showLoginDialogOrNot(@Nullable Context context, final int errorCode) {
        // A null context fails instanceof, so it yields false.
        if (errorCode == 514 && context instanceof Activity) {
            return true;
        }
        return false;
    }

}
