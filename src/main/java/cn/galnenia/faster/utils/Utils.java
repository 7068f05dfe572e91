/*
 * Gathers device facts for ad requests: the SIM operator as a code string, taken from the SIM's
 * operator id or from an ISP name, the network type as an int, and the wifi name. It also strips
 * HTML to plain text. When a system service or its data is missing, each method returns a fallback
 * ("", "0" or NET_NONE) rather than null.
 */
package cn.galnenia.faster.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Device and text helpers for the ad requests and the share text.
 */
public class Utils {
    /** Operator codes sent to the ad server: unknown, China Mobile, China Unicom, China Telecom. */
    private static final String OPERATOR_UNKNOWN = "0";
    private static final String OPERATOR_MOBILE = "1";
    private static final String OPERATOR_UNICOM = "2";
    private static final String OPERATOR_TELECOM = "3";

    /** Network types: none, wifi, 2G, 3G, 4G. */
    private static final int NET_NONE = 0;
    private static final int NET_WIFI = 1;
    private static final int NET_2G = 2;
    private static final int NET_3G = 3;
    private static final int NET_4G = 4;

    /**
     * The SIM's operator (MCC+MNC), e.g. "46000", or "" without a SIM.
     */
    public static String getSimOperatorV3(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Both the service lookup and getSimOperator may yield null, and either case ends as "".
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /**
     * The operator code of the SIM.
     */
    public static String getSimOperator(Context context) {
        // A switch on a String compares with equals; any code not listed falls to
        // OPERATOR_UNKNOWN.
        switch (getSimOperatorV3(context)) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
                return OPERATOR_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return OPERATOR_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return OPERATOR_TELECOM;
            default:
                return OPERATOR_UNKNOWN;
        }
    }

    /**
     * The operator code of an ISP name as the IP lookup gives it (e.g. "电信").
     */
    public static String getSimOperatorV2(String isp) {
        // The names are checked in order as substrings, so the first carrier name found in isp
        // wins; null or a name with no match gives OPERATOR_UNKNOWN.
        if (isp == null) {
            return OPERATOR_UNKNOWN;
        } else if (isp.contains("移动")) {
            return OPERATOR_MOBILE;
        } else if (isp.contains("联通")) {
            return OPERATOR_UNICOM;
        } else if (isp.contains("电信")) {
            return OPERATOR_TELECOM;
        }
        return OPERATOR_UNKNOWN;
    }

    /**
     * No connected active network gives NET_NONE and wifi gives NET_WIFI; any other connection is
     * sorted by its mobile subtype in the switch.
     */
    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            // Every subtype not listed, unknown ones included, counts as NET_3G.
            default:
                return NET_3G;
        }
    }

    /**
     * The name of the wifi network in use, or "".
     */
    public static String getSSID(Context context) {
        // The service and its connection info may each be null; both cases end as "".
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // UNKNOWN_SSID is what the system reports when no network name is available, and it is
        // mapped to "".
        if (ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID)) {
            return "";
        }
        // getSSID returns a valid name wrapped in double quotes; every double quote is removed, so
        // the quoted name home becomes home.
        return ssid.replace("\"", "");
    }

    /**
     * The text of an HTML fragment: scripts, styles and tags removed.
     */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        // Scripts and styles go first, together with their content. The (?is) flags make the match
        // ignore case and let the dot cross newlines, and the non-greedy match ends each block at
        // its own closing tag. The remaining tags are then removed and their text kept, so
        // "<p>Hi<script>x()</script></p>" becomes "Hi".
        return html.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("<[^>]+>", "")
                .trim();
    }
}
