/*
 * Shows short messages through one shared Toast built on JiaHeApp.instance2, so a new message
 * replaces the text of the current toast instead of queuing another. The first call creates that
 * Toast, so it needs a thread with a Looper, normally the main thread.
 */
package com.android.baseapp.utils;

import android.widget.Toast;

import com.android.baseapp.JiaHeApp;

/**
 * Description:  Toast显示
 */

public class ToastUtil {

    private static Toast toast;

    /**
     * Resolves the string resource id first, then follows the same reuse rule as the String
     * overload.
     */
    public static void showToast(int id){
        if (toast == null) {
            String text=JiaHeApp.instance2.getResources().getString(id);
            toast = Toast.makeText(JiaHeApp.instance2,text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(JiaHeApp.instance2.getResources().getString(id));
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 显示toast提示
     *
     * @param text
     */
    public static void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(JiaHeApp.instance2, text, Toast
                    .LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
