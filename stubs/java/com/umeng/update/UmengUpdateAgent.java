/*
 * Stand-in for the umeng update SDK (not served), an update service that is not rebuilt: with no
 * update server to ask, every check answers "no update" (status 1) to the listener, if one is set.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    /** The status that a check without a newer version reports. */
    public static final int NO_UPDATE = 1;

    private static UmengUpdateListener listener;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        if (listener != null) {
            listener.onUpdateReturned(NO_UPDATE, new UpdateResponse());
        }
    }

    public static void forceUpdate(Context context) {
        update(context);
    }
}
