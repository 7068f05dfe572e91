/*
 * Downloads a URL into a file on an AsyncTask worker thread and reports to an optional
 * FileDownloadCallback on the UI thread: onStart before the transfer, onProgress after each chunk,
 * then onDone or onFailure depending on the Boolean result. The constructor prepares the target by
 * creating its parent folders and removing any old file. previousTime, recorded in onPreExecute,
 * is the start point for the speed figures.
 */
package com.android.baseapp.utils;

import android.os.AsyncTask;

import com.zalvonix.commons.tools.Logger;
import com.zalvonix.commons.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载类
 */
public class FileDownloadTask extends AsyncTask<Void, Integer, Boolean> {

    private FileDownloadCallback callback;
    private File target;
    private long previousTime;
    private String url;

    public FileDownloadTask(String url, File target, FileDownloadCallback callback) {
        this.url = url;
        this.callback = callback;
        this.target = target;

        // Failures here are only printed. For example, a target with no parent makes
        // getParentFile() null, and the download then fails later when the stream opens.
        try {
            //创建该文件的所有父文件夹
            target.getParentFile().mkdirs();
            //如果文件已存在，先删除
            if (target.exists())
                target.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection urlConn = null;
        Logger.logChunked("down url = " + url);
        try {
            URL urlCon = new URL(url);
            urlConn = (HttpURLConnection) urlCon.openConnection();
            final int length = urlConn.getContentLength();
            // A missing or unknown Content-Length (-1) counts as failure before any bytes are
            // read, because progress needs the total size.
            if (length <= 0)
                return false;
            is = urlConn.getInputStream();
            fos = null;
            if (is != null) {
                fos = new FileOutputStream(target);
                byte[] buf = new byte[1024];
                int ch = -1;
                int totallen = 0;
                while ((ch = is.read(buf)) != -1) {
                    fos.write(buf, 0, ch);
                    totallen += ch;
                    // Publishes the running total and the full length after every chunk of up to
                    // 1024 bytes; onProgressUpdate turns them into a percentage and a speed.
                    publishProgress(totallen, length);
                }
            }
            if (fos != null)
                fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The output stream, the input stream and the connection are closed here.
            Utility.close(fos);
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (urlConn != null)
                urlConn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            if (callback != null)
                callback.onDone();
        } else {
            if (callback != null)
                callback.onFailure();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        previousTime = System.currentTimeMillis();
        if (callback != null)
            callback.onStart();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (callback != null && values != null && values.length >= 2) {
            long downSize = values[0];
            // Percent is bytes so far × 100 / total, e.g. 512 of 2048 bytes gives 25.
            int percent = (int) (((float) downSize * 100) / values[1]);
            long nowTime = System.currentTimeMillis();
            long speed = downSize;
            //避免除以0
            long seconds = (nowTime - previousTime) / 1000;
            seconds = seconds == 0 ? seconds + 1 : seconds;
            speed = speed / seconds;
            callback.onProgress(percent, speed);
        }
    }
}
