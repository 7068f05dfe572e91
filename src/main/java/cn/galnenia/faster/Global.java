/*
 * Holds process-wide mutable state in static fields that other code fills in: the current user,
 * location, channel, device and network details, screen size, an ad model, and lists of clicked
 * and shown items. It also keeps a rotating counter that gives the next list position for an ad.
 */
package cn.galnenia.faster;

import android.location.Location;

import cn.galnenia.faster.http.model.AdResponse;
import cn.galnenia.faster.http.model.LocationInfoResponse;
import cn.galnenia.faster.model.User;

import java.util.ArrayList;
import java.util.List;

public class Global {

    public static User user;

    public static Location LOCATION;

    //渠道号
    public static String CHANNEL_NO = "";

    public static AdResponse.AdModel mAdModel = null;


    //刷新个人头像
    public static boolean refreshAvatar = false;


    //设备id
    public static String IMEI = "";

    //mac地址
    public static String MAC = "";

    //网络提供商
    public static String OPERATOR = "";


    //网络类型
    public static int NET_TYPE = 0;

    //---------屏幕宽度高度------------
    public static int WIDTH = 720;
    /**
     * These are only defaults, and they stay in place until some other code overwrites them.
     */
    public static int HEIGHT = 1280;


    //---------手机定位地址----------------
    public static LocationInfoResponse.LocationData locationData = null;

    //当前wifi名
    public static String SSID = "";

    //-------当前被点击的新闻评测------------
    public static List<String> mClikedList = new ArrayList<>();

    //--------当前被显示的新闻-------------
    public static List<String> mImprList = new ArrayList<>();

    /**
     * Next value handed out by getNextListAdsIndex; it stays within 7 to 11.
     */
    private static int index = 7;

    //获得下一个得到广告的位置
    public static int getNextListAdsIndex() {
        // Calls return 7, 8, 9, 10 and then 7 again: after 10 is returned the counter is 11, so
        // the next call resets it to 7 before returning.
        if (index == 11) {
            index = 7;
        }
        return index++;
    }


}
