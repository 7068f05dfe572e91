/*
 * Keeps the app-wide state that other code reads from static fields. All of it is set in onCreate,
 * so it is null until the application starts: the context, one AppPreferences under four names,
 * the greenDAO session of browsing.db and the Tencent instance. buildUrl and its two aliases
 * append an action and an encoded query to API_HOST. A list of activities, added and removed by
 * callers, gives their count and the most recently added one.
 */
package com.android.baseapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.aidebar.greendaotest.gen.DaoMaster;
import com.aidebar.greendaotest.gen.DaoSession;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.AppPreferences;
import com.android.baseapp.widget.SpHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.tauth.Tencent;
import com.zalvonix.commons.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：保存全局状态（偏好、屏幕尺寸、打开的页面），拼接接口地址，初始化各SDK
 */
public class JiaHeApp extends BaseApplication {
    /**
     * Host of the API. HttpRequest sends the AUTH header only to hosts under ".appserver.example".
     */
    public static final String API_HOST = "http://api.appserver.example/";

    public static JiaHeApp instance;
    public static JiaHeApp instance2;
    public static Context context;

    /**
     * One preferences store behind all four names: device id, screen size, update info, the
     * first-open flag and the auth token that HttpRequest's AuthPrefs reads.
     */
    public static AppPreferences appManager;
    public static AppPreferences appConfig;
    public static AppPreferences session;
    public static AppPreferences screenSize;

    public static String lastLocation;
    public static String deviceTag;
    /**
     * Push registration id handed in by registerDeviceToken.
     */
    public static String deviceToken;

    private final List<Activity> activities = new ArrayList<>();
    private DaoSession daoSession;
    private Tencent tencent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        instance2 = this;
        context = getApplicationContext();
        // appTag reads as the package name, a slash, then the configured app version.
        appTag = getPackageName() + "/" + AppConfig.appVersion;
        SpHelper.init(this);
        appManager = new AppPreferences(this);
        // All four fields refer to one object, so a value written through any of them is seen
        // through all.
        appConfig = appManager;
        session = appManager;
        screenSize = appManager;
        Fresco.initialize(this);
        // OpenHelper creates the table on first open; this session uses the default Session
        // identity scope.
        daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "browsing.db").getWritableDb()).newSession();
        tencent = Tencent.createInstance(AppConfig.ThirdPartyConfig.qqAppId, this);
    }

    /**
     * Builds the API address of an action such as "Common/Init/start"; given params are added as
     * the query string. POST callers send their form fields separately.
     */
    public static String buildUrl(AppConfig.HttpType type, String action, Map<String, String> params) {
        // type is not read, so every type gets the same address.
        StringBuilder url = new StringBuilder(API_HOST).append(action);
        if (params != null && !params.isEmpty()) {
            // Example: action "Goods/list" with {page=2} gives API_HOST + "Goods/list?page=2"; an
            // action already holding "?" gets "&page=2" instead. The map's iteration order sets
            // the order of several pairs.
            char separator = action.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
                separator = '&';
            }
        }
        return url.toString();
    }

    public static String getRequestUrl(AppConfig.HttpType type, String action, HashMap<String, String> params) {
        return buildUrl(type, action, params);
    }

    public static String buildApiUrl(AppConfig.HttpType type, String action, HashMap<String, String> params) {
        return buildUrl(type, action, params);
    }

    private static String encode(String value) {
        try {
            // A null key or value becomes empty. UTF-8 is always supported, so the catch does not
            // run in practice.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static void registerDeviceToken(String token) {
        deviceToken = token;
    }

    /**
     * Opens an address kept before sign-in with the app's own page for it (the link handler
     * that the manifest declares); nothing happens when no page takes it.
     */
    public static void openBackUrl(String url) {
        // setPackage limits the match to this app's own activities, and NEW_TASK is needed because
        // the application context, not an activity, starts it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getChannelName() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            // Missing meta-data and an empty value both give "".
            return TextUtils.isEmpty(channel) ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // remove drops only the first match, so an activity added twice stays in the list once.
        activities.remove(activity);
    }

    public int getActivityCount() {
        return activities.size();
    }

    public Activity getTopActivity() {
        // The most recently added activity, or null when none is kept.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public int getScreenWidth() {
        // The sizes are whatever was last stored in the preferences.
        return appManager.getDeviceWidth();
    }

    public int getScreenHeight() {
        return appManager.getDeviceHeight();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public Tencent getTencent() {
        return tencent;
    }
}
