/*
 * Stand-in for the tedcoder player's DLNA service (casting to a DLNA device, served by no
 * registry): a plain started service that looks for no device, so no cast target ever appears.
 */
package com.android.tedcoder.wkvideoplayer.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DLNAService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
