/*
 * Keeps one cached copy of each video under cache/video, named from MD5.getMD5 of the url plus
 * .mp4. path only checks whether that file exists. getImageURI downloads it on the calling thread
 * into a .part file and renames it into place once it is complete, so path never reports a
 * half-written video.
 */
package com.android.baseapp.utils;

import com.android.baseapp.JiaHeApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 广告视频的本地缓存：按地址的MD5保存在应用缓存目录的video下
 */
public class AsyncVidoTask {

    private static File file(String url) {
        return new File(new File(JiaHeApp.context.getCacheDir(), "video"), MD5.getMD5(url) + ".mp4");
    }

    /**
     * Path of the cached copy, or null while there is none.
     */
    public static String path(String url) {
        // Null or empty urls never reach MD5.getMD5 and simply report no copy.
        if (url == null || url.equals("")) {
            return null;
        }
        File file = file(url);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * Downloads the video into the cache (blocking; callers run it on their own thread) and
     * returns its path, or null when the download fails.
     */
    public static String getImageURI(String url) {
        String cached = path(url);
        // Returns the cached path when there is one; for a null or empty url cached is null, so
        // the result is null too.
        if (cached != null || url == null || url.equals("")) {
            return cached;
        }
        File target = file(url);
        // Writing to a side file keeps the final name invisible to path until the data is
        // complete.
        File part = new File(target.getPath() + ".part");
        // Creates the video folder on first use, since FileOutputStream fails when the folder is
        // missing.
        target.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // A failed rename also returns null.
            return part.renameTo(target) ? target.getAbsolutePath() : null;
        } catch (Exception e) {
            part.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
