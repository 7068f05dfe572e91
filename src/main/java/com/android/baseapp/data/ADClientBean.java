/*
 * A mutable bean of twenty String fields describing a client device, its network, screen, locale
 * and location, each exposed through a plain getter and setter pair. Nothing is validated or
 * derived: every setter stores its argument as given, null included, and every getter returns the
 * stored value, so unset fields read as null. It implements JsonInterface and overrides toString
 * to join the fields into one line of text.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class ADClientBean implements JsonInterface {

    /**
     * Every field is held as a String, including numeric-looking ones such as dpi, width, height,
     * lng and lat. Callers therefore format numbers before setting them and parse them after
     * getting them.
     */
    private String androidid;
    private String dpi;
    private String pos;
    private String os_version_name;
    private String imei;
    private String mac;
    private String imsi;
    private String network;
    private String net_type;
    private String ua;
    private String width;
    private String height;
    /**
     * w and h sit alongside width and height as a separate pair. The class never copies one pair
     * into the other, so each pair must be set on its own.
     */
    private String w;
    private String h;
    private String model;
    private String vendor;
    private String lang;
    private String idfa;
    /**
     * lng and lat default to null like the rest. No range or format check is made, so a value such
     * as "abc" is stored unchanged.
     */
    private String lng;
    private String lat;

    public String getAndroidid() {
        return androidid;
    }

    public String getDpi() {
        return dpi;
    }

    public String getPos() {
        return pos;
    }

    public String getOs_version_name() {
        return os_version_name;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public String getImsi() {
        return imsi;
    }

    public String getNetwork() {
        return network;
    }

    public String getNet_type() {
        return net_type;
    }

    public String getUa() {
        return ua;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getW() {
        return w;
    }

    public String getH() {
        return h;
    }

    public String getModel() {
        return model;
    }

    public String getVendor() {
        return vendor;
    }

    public String getLang() {
        return lang;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setOs_version_name(String os_version_name) {
        this.os_version_name = os_version_name;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setW(String w) {
        this.w = w;
    }

    public void setH(String h) {
        this.h = h;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    @Override
    public String toString() {
        // Builds the text by concatenating the fields in order from dpi through lat, each wrapped
        // in single quotes. androidid is the one field left out. A null field shows as the word
        // null inside the quotes, for example dpi='null'.
        return "ADClientBean{" + "dpi='" + dpi + '\'' + ", pos='" + pos + '\'' + ", os_version_name='"
                + os_version_name + '\'' + ", imei='" + imei + '\'' + ", mac='" + mac + '\'' + ", imsi='" + imsi + '\''
                + ", network='" + network + '\'' + ", net_type='" + net_type + '\'' + ", ua='" + ua + '\''
                + ", width='" + width + '\'' + ", height='" + height + '\'' + ", w='" + w + '\'' + ", h='"
                + h + '\'' + ", model='" + model + '\'' + ", vendor='" + vendor + '\''
                + ", lang='" + lang + '\'' + ", idfa='" + idfa + '\'' + ", lng='" + lng + '\''
                + ", lat='" + lat + '\'' + '}';
    }
}
