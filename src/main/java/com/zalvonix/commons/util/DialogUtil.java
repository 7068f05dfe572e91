/*
 * Builds and shows an AlertDialog in one call; the short form fills in the platform's OK text and
 * passes no listener.
 */
package com.zalvonix.commons.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Alerts of the common library: a title and a message with one button, which closes the alert or
 * runs the listener given.
 */
public final class DialogUtil {
    private DialogUtil() {
    }

    public static AlertDialog showAlert(Context context, int titleId, String message) {
        return showAlert(context, titleId, message, context.getString(android.R.string.ok), null);
    }

    public static AlertDialog showAlert(Context context, int titleId, String message, String buttonText,
                                        DialogInterface.OnClickListener listener) {
        // show() displays the dialog at once. A positive button with a null listener still closes
        // the dialog when pressed, so the short form gives a plain dismiss button.
        return new AlertDialog.Builder(context).setTitle(titleId).setMessage(message)
                .setPositiveButton(buttonText, listener).show();
    }
}
