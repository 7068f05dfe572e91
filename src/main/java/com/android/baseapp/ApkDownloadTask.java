/*
 * Streams the file at params[1] into recipe_tmp.apk in the app's cache, showing percent on the
 * ProgressBar at params[0]. The result is true only if the server answered 200 and the read ran to
 * the end without a cancel. Each run overwrites the file.
 */
package com.android.baseapp;

import android.os.AsyncTask;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK, execute(progressBar, url), into the cache directory as recipe_tmp.apk,
 * showing its progress in percent; the result says whether the whole file came.
 */
public class ApkDownloadTask extends AsyncTask<Object, Integer, Boolean> {
    private ProgressBar progressBar;

    @Override
    protected Boolean doInBackground(Object... params) {
        progressBar = (ProgressBar) params[0];
        File apk = new File(JiaHeApp.instance2.getCacheDir(), "recipe_tmp.apk");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL((String) params[1]).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
            // getContentLength is -1 when the server sends no length; the total > 0 check then
            // skips progress.
            int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                int done = 0;
                for (int n; (n = in.read(buffer)) != -1 && !isCancelled(); ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: 40960 of 163840 bytes gives 25.
                    if (total > 0) publishProgress(done * 100 / total);
                }
            } finally {
                out.close();
                in.close();
            }
            // A cancel stops the loop early, leaving a partial file and a false result.
            return !isCancelled();
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the main thread for each publishProgress call.
        progressBar.setProgress(values[0]);
    }
}
