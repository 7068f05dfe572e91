/* Stand-in for the status-bar tint helper com.statusbar.color (not served by any registry): sets the window's status-bar colour. */
package com.statusbar.color;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarTinter {
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
