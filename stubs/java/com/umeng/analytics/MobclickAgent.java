/*
 * Stand-in for the umeng analytics SDK (replaced, see AnalyticsConfig): the screen and process events
 * that the programs report; nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
