package com.android.baseapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.baseapp.storage.PictureSaver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片保存：在后台下载图片，放进相册目录（PictureSaver）并提示结果
 */
public class AsyncImageTask {

    public static void getImageURI(final Context context, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = download(context, url);
                if (file == null) {
                    toast(context, "保存失败");
                    return;
                }
                PictureSaver.saveToPictures(file, new PictureSaver.SaveCallback() {
                    @Override
                    public void onSavedSuccess(File saved) {
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saved)));
                        toast(context, "已保存到" + saved.getParent());
                    }

                    @Override
                    public void onSavedFailed() {
                        toast(context, "保存失败");
                    }
                });
            }
        }).start();
    }

    private static File download(Context context, String url) {
        HttpURLConnection connection = null;
        File file = new File(context.getCacheDir(), MD5.getMD5(url) + ".jpg");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void toast(final Context context, final String text) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(text);
                }
            });
        }
    }
}
