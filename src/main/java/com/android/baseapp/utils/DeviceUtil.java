/*
 * Collects device facts for requests and ad calls: location, phone identifiers, screen and
 * network. Every lookup that needs a permission catches its failure and returns an empty value, so
 * getADClient can always build a complete ADClientBean even when permissions were refused.
 * lastLocation is shared by getLoaction and getADClient, so both report the same fix.
 */
package com.android.baseapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.android.baseapp.data.ADClientBean;

import java.util.Locale;

/**
 * 设备信息：位置、IMEI，以及广告请求所带的设备描述
 */
public class DeviceUtil {

    /**
     * Last known location as "longitude,latitude", or "" without one or without the permission.
     */
    @SuppressLint("MissingPermission")
    public static String getLoaction(Context context) {
        Location location = lastLocation(context);
        // Longitude comes first: a fix at longitude 116.4, latitude 39.9 gives "116.4,39.9".
        return location == null ? "" : location.getLongitude() + "," + location.getLatitude();
    }

    @SuppressLint("MissingPermission")
    private static Location lastLocation(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The network fix is preferred; GPS is asked only when there is none, and if both are
            // null the result is null.
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The device id, or "" when the phone permission is missing or the system refuses it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws when the phone-state permission is missing, hence the catch.
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getIMSI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = manager.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 广告请求的设备描述
     *
     * @param pos 广告位
     */
    @SuppressLint("HardwareIds")
    public static ADClientBean getADClient(Context context, String pos) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ADClientBean bean = new ADClientBean();
        // ANDROID_ID needs no permission, so it is read outside any try block.
        bean.setAndroidid(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        bean.setDpi(String.valueOf(metrics.densityDpi));
        bean.setPos(pos);
        bean.setOs_version_name(Build.VERSION.RELEASE);
        bean.setImei(getIMEI(context));
        // The MAC, like idfa below, is always sent empty.
        bean.setMac("");
        bean.setImsi(getIMSI(context));
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name needs no permission, so unlike IMEI it is read without a try block.
        bean.setNetwork(telephony == null ? "" : telephony.getNetworkOperatorName());
        bean.setNet_type(NetWorkUtils.getNetworkType(context));
        bean.setUa(UserInfoModel.getUserAgent());
        bean.setWidth(String.valueOf(metrics.widthPixels));
        bean.setHeight(String.valueOf(metrics.heightPixels));
        // w and h repeat width and height with the same pixel values.
        bean.setW(String.valueOf(metrics.widthPixels));
        bean.setH(String.valueOf(metrics.heightPixels));
        bean.setModel(Build.MODEL);
        bean.setVendor(Build.MANUFACTURER);
        bean.setLang(Locale.getDefault().getLanguage());
        bean.setIdfa("");
        Location location = lastLocation(context);
        // Longitude and latitude go into separate fields here, unlike the joined string of
        // getLoaction.
        bean.setLng(location == null ? "" : String.valueOf(location.getLongitude()));
        bean.setLat(location == null ? "" : String.valueOf(location.getLatitude()));
        return bean;
    }
}
