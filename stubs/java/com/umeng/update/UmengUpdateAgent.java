/*
 * Stand-in for the umeng update SDK (not served), an update service that is not rebuilt: with no
 * update server to ask, every check answers "no update" (status 1) to the listener, if one is set.
 * Like the SDK's, the answer comes later on the main thread, to the listener set by then.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    /** The status that a check without a newer version reports. */
    public static final int NO_UPDATE = 1;

    private static UmengUpdateListener listener;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(NO_UPDATE, new UpdateResponse());
                }
            }
        });
    }

    public static void forceUpdate(Context context) {
        update(context);
    }
}
