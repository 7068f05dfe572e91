/*
 * Null-tolerant string helpers: blank and empty checks, null-to-empty conversion, number parsing
 * that returns zero instead of throwing, and wrapping a search keyword in an HTML font tag for
 * highlighting.
 */
package com.android.baseapp.utils;

import android.text.TextUtils;

public class StrUtil {

    public static boolean isBlank(String str) {
        // True for null or for text that trim reduces to nothing, e.g. "  ".
        return (str == null) || (str.trim().length() == 0);
    }

    public static boolean isEmpty(String str) {
        // True only for null or ""; "  " gives false.
        return ((str == null) || (str.length() == 0)) && StrUtil.isBlank(str);
    }

    public static String null2Str(String str) {
        if (str == null) return "";
        return str;
    }

    /**
     * Any parse failure, such as null or "1.5", yields 0, so a failure looks the same as a real
     * zero.
     */
    public static int str2Int(String str) {
        int i = 0;
        try {
            i = Integer.parseInt(str);
        } catch (Exception e) {
            i = 0;
        }
        return i;
    }

    public static double str2double(String str) {
        double d = 0;
        try {
            d = Double.valueOf(str);
        } catch (Exception e) {
            d = 0.0;
        }
        return d;
    }

    public static float str2float(String str) {
        float f = 0;
        try {
            f = Float.parseFloat(str);
        } catch (Exception e) {
            // Unlike the other parsers, this one prints the stack trace before returning 0.
            e.printStackTrace();
            f = 0.0f;
        }
        return f;
    }

    public static long str2long(String str) {
        long l = 0;
        try {
            l = Long.parseLong(str);
        } catch (Exception e) {
            l = 0;
        }
        return l;
    }

    /**
     * 高亮显示搜索关键字
     *
     * @param color    颜色
     * @param source   原字符串
     * @param keywords 关键字
     */
    public static String formatSearchStr(String color, String source, String keywords) {
        // Every occurrence is wrapped, e.g. color null, source "egg soup" and keywords "egg" give
        // <font color="#fcbd00">egg</font> soup.
        if (TextUtils.isEmpty(keywords)) return source;

        if (StrUtil.null2Str(color).length() == 0) {
            color = "#fcbd00";
        }

        if (source == null || source.length() == 0) {
            source = "";
        }

        if (source.contains(keywords)) {
            String sColor = "<font color=\"" + color + "\">" + keywords + "</font>";
            source = source.replace(keywords, sColor);
        }

        return source;
    }
}
