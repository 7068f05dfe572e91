/*
 * Static input checks for mobile numbers and postcodes, plus a filter that keeps only digits.
 */
package com.android.baseapp.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class Regex
{
    private final static String RE_MOBILE_NO = "^(1[0-9]{10}$)";
    
    /**
     * 检测手机号码是否合法
     * @param s 待检测的手机号码
     * @return 如果合法返回true；否则返回false
     */
    public static boolean isMobileNO(String s)
    {
        // Accepts exactly eleven digits starting with 1; null or empty input gives false.
        return TextUtils.isEmpty(s)? false:s.matches(RE_MOBILE_NO);
    }
    
    public static boolean isZipNO(String info)
    {
        String postCodeRegex="^[1-9][0-9]{5}$";
        return Pattern.compile(postCodeRegex).matcher(info).matches();
    }

    /**
     * 过滤非数字的字符串
     */
    public static String numberFilter(String str)
    {
        // Strips every non-digit, e.g. " a1-2 3" becomes "123".
        return Pattern.compile("[^0-9]").matcher(str).replaceAll("").trim();
    }
}
