/*
 * Stores strings as UTF-8 files, one per key, in an AppCache folder under the app's cache
 * directory. put overwrites the whole file and getString reads it back. Each getInstance call
 * makes a new object over the same folder, so all instances share the stored data. I/O failures
 * never propagate: put prints the stack trace and getString returns null.
 */
package com.android.baseapp.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文件缓存：每个key一个文件，保存在应用缓存目录的AppCache下
 */
public class AppCacheUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File dir;

    private AppCacheUtils(File dir) {
        this.dir = dir;
        // Runs on every getInstance; when the folder already exists mkdirs simply does nothing.
        dir.mkdirs();
    }

    public static AppCacheUtils getInstance(Context context) {
        return new AppCacheUtils(new File(context.getApplicationContext().getCacheDir(), "AppCache"));
    }

    public void put(String key, String value) {
        // FileOutputStream truncates the file, so storing a value replaces the previous one
        // entirely.
        try (OutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String getString(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length. A read that ends early gives a string made
            // of only the bytes read.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                // A negative count means end of stream; the loop stops and decodes what arrived.
                if (n < 0) break;
                read += n;
            }
            return new String(bytes, 0, read, UTF8);
        } catch (IOException e) {
            return null;
        }
    }
}
