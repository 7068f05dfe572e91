/*
 * Both overloads end in the four-argument redirect. It builds an explicit Intent for cls, copies
 * any extras and starts it from whatever context it ends up with.
 */
package com.zalvonix.commons.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalvonix.commons.BaseApplication;

/**
 * Starts a screen of the app with the given extras.
 */
public class IntentUtil {

    private IntentUtil() {
    }

    public static void redirect(Context context, Class<?> cls, Bundle extras) {
        // finish is false here, so the calling screen stays open.
        redirect(context, cls, false, extras);
    }

    /**
     * With finish set, the calling activity is closed after the start. Without a context (no screen
     * on top), the screen starts from the application in a new task.
     */
    public static void redirect(Context context, Class<?> cls, boolean finish, Bundle extras) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            // A start from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, or the
            // platform throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // finish comes after the start and is ignored when the context is not an activity.
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
