/*
 * Checks account form input against precompiled patterns or a length rule. Every method calls a
 * method on the string it is given, so null input throws.
 */
package cn.galnenia.faster.utils;

import java.util.regex.Pattern;

/**
 * The rules of the account forms.
 */
public class FormVerifyUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");
    /**
     * matches must cover the whole string, so the optional 86 plus 11 digits allows only 11 or 13
     * characters, and the digit after the leading 1 must be 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^(86)?1[3-9]\\d{9}$");

    public static boolean checkEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    /** 6 to 20 characters, no blanks. */
    public static boolean checkPassword(String password) {
        return PASSWORD.matcher(password).matches();
    }

    /** A nickname of 3 to 30 characters. */
    public static boolean checkUserName(String name) {
        // Leading and trailing blanks are not counted, so "  ab  " has length 2 and fails.
        int length = name.trim().length();
        return length >= 3 && length <= 30;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1, with or without the country code 86 before
     * them (the profile's dialog takes 13 digits).
     */
    public static boolean checkMobile(String mobile) {
        return MOBILE.matcher(mobile).matches();
    }
}
