/*
 * Converts dp to pixels by multiplying by the display density; 50 dp at density 2.0 is 100 px.
 */
package com.android.baseapp.refreshview;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtils {

    public static float dp2px(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
