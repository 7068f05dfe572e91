/*
 * Static helper that reads and writes single int, string and boolean values in named private
 * SharedPreferences files, using a context stored by init. Each call looks up the file by name and
 * throws NullPointerException if init has not been called.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SpHelper访问之前需要调用
 * public static init()方法初始化
 * 在ApplicationContext初始化后进行
 */
public class SpHelper {
    /**
     * Held statically for the life of the process once init stores it.
     */
    private static Context appContext;

    private static void checkInitialized() {
        if(appContext == null) {
            throw new NullPointerException("在使用该方法前，需要使用init()方法，推荐将init()放入Application中");
        }
    }

    public static void init(Context context) {
        appContext = context;
    }

    public static void putInt(String spName,String key,int intVal) {
        checkInitialized();
        SharedPreferences.Editor editor = appContext.getSharedPreferences(spName,Context.MODE_PRIVATE).edit();
        editor.putInt(key,intVal);
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // without reporting failure.
        editor.apply();
    }

    public static void putString(String spName,String key,String strVal) {
        checkInitialized();
        SharedPreferences.Editor editor = appContext.getSharedPreferences(spName,Context.MODE_PRIVATE).edit();
        editor.putString(key,strVal);
        editor.apply();
    }

    public static void putBoolean(String spName,String key,boolean boolVal) {
        checkInitialized();
        SharedPreferences.Editor editor = appContext.getSharedPreferences(spName,Context.MODE_PRIVATE).edit();
        editor.putBoolean(key,boolVal);
        editor.apply();
    }

    public static int getInt2(String spName,String key,int defaultVal) {
        checkInitialized();
        SharedPreferences sp = appContext.getSharedPreferences(spName,Context.MODE_PRIVATE);
        // Returns defaultVal when the key is absent; a key stored under another type throws
        // ClassCastException.
        return sp.getInt(key,defaultVal);
    }

    public static String getString2(String spName, String key, String defaultVal) {
        checkInitialized();
        SharedPreferences sp = appContext.getSharedPreferences(spName,Context.MODE_PRIVATE);
        return sp.getString(key,defaultVal);
    }

    public static boolean getBoolean2(String spName, String key, boolean defaultVal) {
        checkInitialized();
        SharedPreferences sp = appContext.getSharedPreferences(spName,Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultVal);
    }


}
