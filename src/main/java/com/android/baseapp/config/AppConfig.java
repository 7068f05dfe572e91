/*
 * Holds app-wide settings as public static fields: a version label, third-party app ids, service
 * and help page URLs, a login scope, relative directory names, and an enum of HTTP method codes.
 * None of these fields is final, so any code can reassign them at runtime.
 */
package com.android.baseapp.config;

public class AppConfig {
    public static String appVersion = "V1.0.0"; // app 版本号

    // 微信appId
    public static String wxAppId = "YOUR_WECHAT_APP_ID";

    // 活动url打开地址
    public static String activityUrl = "m.appsite.example/app/act/";

    /**
     * Each constant carries an integer code, and toString returns that code, so "" + POST yields
     * "2" rather than "POST".
     */
    public static enum HttpType {
        GET(1), POST(2), ;

        public final int value;

        private HttpType(int value) {
            this.value = value;
        }

        public String toString() {
            return String.valueOf(this.value);
        }
    }

    public static class HelpUrls {
        // 注册说明html文档地址
        public static String registerUrl = "http://m.appsite.example/help/register.php";
        // 关于我们
        public static String aboutUrl = "http://m.appsite.example/help/about.php";
    }

    public static class ThirdPartyConfig {
        // qq互联
        public static String qqAppId = "YOUR_QQ_APP_ID";
        public static String qqAppKey = "";

        // 微信
        public static String wxAppId = "YOUR_WECHAT_APP_ID";

        // 新浪微博
        public static String sinaAppId = "YOUR_WEIBO_APP_KEY";
        public static String loginCallbackUrl = "http://login.appsite.example/call.php";
        /**
         * The three concatenated literals form one comma-separated scope list with no spaces.
         */
        public static String authScope = "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog";
    }

    public static class PathConstants {
        // 缓存文件的路径
        public static String cacheDir = "/cache/";
        // 照片文件的路径
        public static String photoDir = "/photo/";
        // apk文件的路径
        public static String apkDir = "/apk/";
    }

}
