/*
 * Computes a request signature: parameters sorted by key are joined as key=value pairs with no
 * separator, SECRET is appended, and the MD5 digest is returned as 32 lowercase hex characters.
 * Example: {b=2, a=1} hashes "a=1b=2" followed by SECRET.
 */
package com.zalvonix.commons.util;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SignUtil {
    private static final String SECRET = "YOUR_APP_SIGN_SECRET";

    private SignUtil() {
    }

    @NonNull
    public static String getAppSign(HashMap<String, String> param) throws IOException {
        // TreeMap orders keys in natural string order, so the signature does not depend on HashMap
        // iteration order; a null key makes this throw NullPointerException, while a null value is
        // appended as "null".
        Set<Map.Entry<String, String>> eSet = new TreeMap<>(param).entrySet();
        StringBuilder sBuilder = new StringBuilder();
        for (Map.Entry<String, String> e : eSet) {
            sBuilder.append(e.getKey()).append("=").append(e.getValue());
        }
        sBuilder.append(SECRET);
        byte[] md5;
        try {
            md5 = MessageDigest.getInstance("MD5").digest(sBuilder.toString().getBytes("UTF-8"));
        } catch (GeneralSecurityException e) {
            // Wrapping the exception in IOException lets callers handle a missing MD5 provider the
            // same way as their other I/O errors.
            throw new IOException(e);
        }
        StringBuilder appSign = new StringBuilder();
        for (byte temp : md5) {
            // Masking turns the signed byte into 0–255: byte -1 becomes 255, hex "ff", and 10
            // becomes "a", which is padded to "0a" below so each byte yields two characters.
            int i = temp & 0xff;
            String str = Integer.toHexString(i);
            if (str.length() == 1) {
                appSign.append("0");
            }
            appSign.append(str);
        }
        return appSign.toString();
    }
}
