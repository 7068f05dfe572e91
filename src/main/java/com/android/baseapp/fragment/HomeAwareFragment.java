/*
 * Base for fragments that reload after the user leaves with the Home key. A receiver registered on
 * the activity for the close-system-dialogs broadcast sets homePressed when the reason is
 * "homekey". On the next resume, loadIfPending clears the flag and calls loadData2 once, but only
 * when MainActivity's initToolbar() returns this fragment.
 */
package com.android.baseapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.baseapp.activity.MainActivity;
import com.zalvonix.commons.log.LogUtil;

/**
 * 该类监听HOME事件
 *
 */
public abstract class HomeAwareFragment extends LazyFragment {
    protected boolean homePressed;
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        homePressed = true;
                        LogUtil.log("home clcik");
                    } else if (reason.equals("recentapps")) {
                        LogUtil.log("home long clcik");
                    }
                }
            }
        }
    };

    public void loadIfPending() {
        // Requires the host activity to be MainActivity; the cast fails otherwise.
        if (((MainActivity) getActivity()).initToolbar() == this) {
            if (homePressed) {
                homePressed = false;
                loadData2();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The receiver is registered on the activity and removed in onDestroy, so these two calls
        // must stay paired.
        getActivity().registerReceiver(homeKeyReceiver, homeFilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(homeKeyReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIfPending();
    }
}
