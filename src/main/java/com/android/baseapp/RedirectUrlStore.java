package com.android.baseapp;

import android.content.Context;

import com.android.baseapp.widget.SpHelper;

/**
 * The address to open once the user has signed in (preferences "RedirectUrl", key "backUrl"); ""
 * when there is none.
 */
public class RedirectUrlStore {
    private static RedirectUrlStore instance;

    private RedirectUrlStore() {
    }

    public static synchronized RedirectUrlStore getInstance(Context context) {
        if (instance == null) {
            instance = new RedirectUrlStore();
        }
        return instance;
    }

    public String getBackUrl() {
        return SpHelper.getString2("RedirectUrl", "backUrl", "");
    }
}
