/*
 * Builds its whole content in the constructor as a bare ProgressBar, styled only by the theme
 * passed in.
 */
package com.android.baseapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A dialog that shows only a spinner while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
    }
}
