/*
 * Reads and writes app settings under fixed string keys: update info, a first-open flag kept per
 * version, screen size, device id, and a cached second-level city with its query time. Every
 * stored value goes through the shared PfUtil.getInstance() object. Only the auth token methods
 * use the getAuth and setAuth inherited from AuthPrefs. A second set of methods forwards to the
 * first under other names, and getTopActivity reads the current page from JiaHeApp.instance2.
 */
package com.android.baseapp.config;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.android.baseapp.JiaHeApp;
import com.zalvonix.commons.tools.AuthPrefs;
import com.zalvonix.commons.util.ManifestMetaDataUtil;
import com.zalvonix.commons.util.PfUtil;

/**
 * 配置文件
 */
public class AppPreferences extends AuthPrefs {
    // 按版本号记录是否首次打开
    private final String firstOpenKey = "first_open_key_v";
    private final String deviceWidthKey = "device_width";
    private final String deviceHeightKey = "device_height";
    private final String deviceIdKey = "device_id";

    // 二级城市
    private final String cityAreaKey = "s_city_area";// 二级城市

    private final String cityAreaTimeKey = "s_cityareatime";// 二级城市查询时间

    // 升级相关信息
    private final String updateInfoKey = "update_info_key"; // 升级信息
    private final String screenInfoKey = "app_screen_info"; // 首屏信息
    private final int defaultWidth = 480;
    private final int defaultHeight = 800;
    /**
     * Used only to pass to getVersionCode when building the first-open key.
     */
    private Context appContext;

    public AppPreferences(@NonNull Context context) {
        super(context, "BaseAppPrefsFile");
        this.appContext = context.getApplicationContext();
    }

    /**
     * 设置更新信息
     *
     * @param updateInfo
     */
    public void setUpdateInfo(String updateInfo) {
        PfUtil.getInstance().putString(updateInfoKey, updateInfo);
    }

    /**
     * 获得最新版本信息
     *
     * @return 最新信息
     */
    public String getUpdateInfo() {
        return PfUtil.getInstance().getString(updateInfoKey, "");
    }

    /**
     * The stored key is firstOpenKey with the getVersionCode result appended. For example,
     * "first_open_key_v" + 12 gives "first_open_key_v12", so each new value starts with no entry.
     */
    public void setFirstOpen(Boolean isOpen) {
        PfUtil.getInstance().putBoolean(
                firstOpenKey + ManifestMetaDataUtil.getVersionCode(appContext),
                isOpen);
    }

    /**
     * Returns true when no entry exists for the current key. It therefore stays true until
     * setFirstOpen(false) runs for that same version code.
     */
    public Boolean isFirstOpen() {
        return PfUtil.getInstance().getBoolean(
                firstOpenKey + ManifestMetaDataUtil.getVersionCode(appContext),
                true);
    }

    public void setDeviceWidth(int deviceWidth) {
        PfUtil.getInstance().putInt(deviceWidthKey, deviceWidth);
    }

    public synchronized void setDeviceHeight(int deviceHeight) {
        PfUtil.getInstance().putInt(deviceHeightKey, deviceHeight);
    }

    public synchronized void setDeviceId(String deviceId) {
        PfUtil.getInstance().putString(deviceIdKey, deviceId);
    }

    public synchronized int getDeviceWidth() {
        // Falls back to 480 when no width was stored; getDeviceHeight falls back to 800.
        return PfUtil.getInstance().getInt(deviceWidthKey, defaultWidth);
    }

    public synchronized void setCityArea(String cityArea) {
        PfUtil.getInstance().putString(cityAreaKey, cityArea);
    }

    public synchronized int getDeviceHeight() {
        return PfUtil.getInstance().getInt(deviceHeightKey, defaultHeight);
    }

    @NonNull
    public synchronized String getDeviceId() {
        // Returns an empty string, not null, when no id was stored.
        return PfUtil.getInstance().getString(deviceIdKey, "");
    }

    public synchronized String getCityArea() {
        return PfUtil.getInstance().getString(cityAreaKey, "");
    }

    // 获得二级城市查询时间
    public synchronized long getCityAreaTime() {
        // Returns 0 when the city query time was never set.
        return PfUtil.getInstance().getLong(cityAreaTimeKey, 0L);
    }

    // 设置二级城市查询时间
    public synchronized void setCityAreaTime(long time) {
        PfUtil.getInstance().putLong(cityAreaTimeKey, time);
    }

    // Names that the callers of JiaHeApp.appManager, appConfig, session and screenSize use.

    public boolean isNewUser() {
        // Same flag as isFirstOpen, unboxed to a primitive.
        return isFirstOpen();
    }

    public void setFirstLaunch(boolean firstLaunch) {
        setFirstOpen(firstLaunch);
    }

    /**
     * The first-open flag, which MainActivity clears once the main screen is reached.
     */
    public void setValue(boolean value) {
        setFirstOpen(value);
    }

    public String getUpdateData() {
        return getUpdateInfo();
    }

    public int getScreenWidth() {
        return getDeviceWidth();
    }

    public int getScreenHeight() {
        return getDeviceHeight();
    }

    public void setScreenWidth(int width) {
        setDeviceWidth(width);
    }

    public void setScreenHeight(int height) {
        setDeviceHeight(height);
    }

    public void setWidth(int width) {
        setDeviceWidth(width);
    }

    public void setHeight(int height) {
        setDeviceHeight(height);
    }

    public String getAuthToken() {
        return getAuth();
    }

    public void setAuthToken(String token) {
        setAuth(token);
    }

    /**
     * Class name of the page on top, or "" when the app shows none.
     */
    public String getTopActivity() {
        // Guards against instance2 being null and against getTopActivity returning null; either
        // case gives "". Otherwise the result is the fully qualified name from
        // getClass().getName().
        Activity top = JiaHeApp.instance2 == null ? null : JiaHeApp.instance2.getTopActivity();
        return top == null ? "" : top.getClass().getName();
    }
}
