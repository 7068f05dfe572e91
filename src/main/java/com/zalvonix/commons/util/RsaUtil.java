/*
 * Converts strings to and from Base64 RSA ciphertext using a public key given as PEM text. Both
 * decrypt and the private encrypt first parse the key through getPublicKey, which takes the Base64
 * body between the BEGIN and END marker lines and builds an X.509 key from it. encryptPwd is the
 * public entry point for outgoing passwords: it prefixes the password with the current Unix time
 * in seconds and encrypts the result with the bundled PUBLIC_KEY. Every failure is logged and
 * reported as a null return rather than an exception.
 */
package com.zalvonix.commons.util;

import android.text.TextUtils;
import android.util.Base64;

import com.zalvonix.commons.tools.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

    /**
     * PEM text parsed by getPublicKey, which uses only the lines between the two marker lines,
     * trimming each one before joining them.
     */
    public final static String PUBLIC_KEY =
            "-----BEGIN PUBLIC KEY-----\n" +
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyZNzW8eZb6rUxwRJ5Zx2\n" +
                    "1oddYlex8tBkF2JOQvcsbyV7HxjqWhoTu0ROZLfX9klqGZK7E5KS3Y9HPs9eI9dF\n" +
                    "Yl+o6VJnRzhiYCAQGbyAthZYDHgj0OHuWMkMRfnEF+seY60q2XOZfq4Zj1nSPPz4\n" +
                    "qukbaiBW68B8x31yWa03iGchdM+jnI3HwxE00oHCAOJLm+j82VoJuPtYcTrOS6BD\n" +
                    "J6K7H4+spRg9YGwWqh+bYF2BvJkM5haSfYVW/AUlFtslsjiDaBC/DM283GGJTnOK\n" +
                    "uqQyTo6ftMeajpSEJA6jlDcJsloPtH4Hw5g5wGxqFxEBju9OOld4J4eluRewbpN/\n" +
                    "3wIDAQAB\n" +
                    "-----END PUBLIC KEY-----";

    /**
     * PKCS#1 v1.5 padding with no block chaining: each doFinal handles exactly one RSA block, so
     * input longer than one block makes doFinal throw and the method returns null.
     */
    private static final String CIPHER_MODE = "RSA/NONE/PKCS1Padding";

    /**
     * Returns null when data is null, the key is empty, the key cannot be parsed, or any decoding
     * or cipher step throws.
     */
    public static String decrypt(String data, String key) {
        String result = null;
        if (data != null && !TextUtils.isEmpty(key)) {
            try {
                Cipher cipher = Cipher.getInstance(CIPHER_MODE);
                PublicKey pubKey = getPublicKey(key);
                if (pubKey != null) {
                    cipher.init(Cipher.DECRYPT_MODE, pubKey);
                    // data is expected as Base64 text, and the decoded bytes go through the cipher
                    // as a single block.
                    byte[] rawBytes = cipher.doFinal(Base64.decode(data.getBytes(), Base64.DEFAULT));
                    result = new String(rawBytes, "UTF8");
                }
            } catch (Throwable tr) {
                Logger.logChunked(tr.getMessage());
            }
        }
        return result;
    }


    private static String encrypt(String data, String key) {
        String result = null;
        if (data != null && !TextUtils.isEmpty(key)) {
            try {
                Cipher cipher = Cipher.getInstance(CIPHER_MODE);
                PublicKey pubKey = getPublicKey(key);
                // If the key could not be parsed, pubKey is null and init throws, so the catch
                // turns this into a null result.
                cipher.init(Cipher.ENCRYPT_MODE, pubKey);
                byte[] enBytes = cipher.doFinal(data.getBytes("UTF-8"));
                // NO_WRAP keeps the Base64 output on one line, while decrypt accepts DEFAULT input
                // that may contain line breaks.
                result = Base64.encodeToString(enBytes, Base64.NO_WRAP);
            } catch (Throwable tr) {
                Logger.logChunked(tr.getMessage());
            }
        }
        return result;
    }

    public static String encryptPwd(String pwd) {
        String encryptPwd = null;
        if (pwd != null) {
            // Example: at 1234567 ms the prefix is 1234, so "1234|pwd" is encrypted, and the whole
            // prefixed string must fit in one RSA block.
            encryptPwd = System.currentTimeMillis() / 1000 + "|" + pwd; // ->每次都不相同,其结果也只是(需要解密的)字符串不同
            encryptPwd = encrypt(encryptPwd, PUBLIC_KEY);
        }
        return encryptPwd;
    }

    /**
     * Returns null for an empty key, for text missing either marker line, or when Base64 decoding
     * or key-spec parsing fails.
     */
    private static PublicKey getPublicKey(String key) {
        PublicKey pubKey = null;
        if (!TextUtils.isEmpty(key)) {
            try {
                InputStream is = new ByteArrayInputStream(key.getBytes("UTF-8"));
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder b64Key = new StringBuilder();
                String line = "";
                // Scans for the BEGIN line, then collects lines until END; the outer break stops
                // scanning after the first key block.
                while ((line = reader.readLine()) != null) {
                    if (line.contains("-----BEGIN PUBLIC KEY-----")) {
                        while ((line = reader.readLine()) != null) {
                            if (line.contains("-----END PUBLIC KEY-----")) {
                                break;
                            }
                            b64Key.append(line.trim());
                        }
                        break;
                    }
                }
                reader.close();
                // After the loops, line holds the END marker line only if both markers were found;
                // if the input ran out first, line is null and no key is built.
                if (!TextUtils.isEmpty(line)) {
                    KeyFactory kf = KeyFactory.getInstance("RSA");
                    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(b64Key.toString().getBytes(), Base64.DEFAULT));
                    pubKey = kf.generatePublic(keySpec);
                }
            } catch (Throwable tr) {
                Logger.logChunked(tr.getMessage());
            }
        }
        return pubKey;
    }

}
