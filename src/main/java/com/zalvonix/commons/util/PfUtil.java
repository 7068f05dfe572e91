/*
 * A single eager instance holds the SharedPreferences chosen by the latest init, and every get and
 * put goes to that one file. Each put is committed through its own editor.
 */
package com.zalvonix.commons.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One shared preferences file at a time, chosen by init; the getters give the default before init.
 */
public class PfUtil {
    private static final PfUtil INSTANCE = new PfUtil();

    private SharedPreferences mPrefs;

    private PfUtil() {
    }

    public static PfUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String name) {
        // Taking the application context keeps an activity from being held here; a second init
        // switches all later calls to the other file.
        mPrefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // The put methods need init to have run first; apply updates memory at once and writes to
        // disk in the background.
        mPrefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPrefs == null ? defValue : mPrefs.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs == null ? defValue : mPrefs.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPrefs == null ? defValue : mPrefs.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPrefs == null ? defValue : mPrefs.getLong(key, defValue);
    }
}
