package com.android.baseapp.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hashing helpers for strings.
 */
public class MD5 {

	/**
	 * Returns the lowercase hex MD5 digest of the UTF-8 bytes of the string,
	 * or an empty string on failure.
	 */
	public static String getMD5(String transfer) {
		String resultString = "";
		byte[] b = null;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null string throws NullPointerException here. It is not caught.
			md.update(transfer.getBytes("UTF-8"));
			b = md.digest();

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				// Bytes below 0x10 get a leading zero so each byte is two hex chars, e.g. 0x0a
				// gives "0a". The result is 32 chars.
				if (Integer.toHexString(0xFF & b[i]).length() == 1) {
					sb.append("0").append(Integer.toHexString(0xFF & b[i]));
				} else {
					sb.append(Integer.toHexString(0xFF & b[i]));
				}
			}
			resultString = sb.toString();

		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
		}

		return resultString;

	}

	/**
	 * Concatenates the decimal values of the bytes.
	 */
	private static String getString(byte[] binaryData) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < binaryData.length; i++) {
			stringBuffer.append(binaryData[i]);
		}
		return stringBuffer.toString();
	}
}
