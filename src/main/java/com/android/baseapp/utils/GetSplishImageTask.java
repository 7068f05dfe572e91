/*
 * Fetches a splash image in the background and stores it in the cache directory, sized to the
 * device screen. The constructor does nothing without a network connection. With one, it maps the
 * screen size to a code from 1 to 6 and calls run. run starts an HTTP task; on a 200 status it
 * reads the image URL from the JSON result. It then downloads and saves the image on a new thread,
 * to a file named by getScreenImageCachePath.
 */
package com.android.baseapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.android.baseapp.JiaHeApp;
import com.haodou.common.task.HttpJSONData;
import com.haodou.common.task.HttpRequestTask;
import com.haodou.common.util.FileUtil;
import com.haodou.common.util.ImageUtil;
import com.haodou.common.util.Md5Util;
import com.haodou.common.util.NetUtil;
import com.haodou.common.util.PhoneInfoUtil;
import com.haodou.common.util.TaskUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

//开机得到的图片是的压缩的与相应的手机屏幕适应
    public class GetSplishImageTask {
        /**
         * Screen-size code set only when a network is available; otherwise it stays 0.
         */
        private int mScreenSize;
        /**
         * Held weakly so this task does not keep the splash view, or the screen holding it, alive
         * while the request runs.
         */
        private WeakReference<ImageView> mSplashImageViewRef;
        public GetSplishImageTask(@NonNull Context context, ImageView imageView) {
            mSplashImageViewRef = new WeakReference<ImageView>(imageView);
            if (NetUtil.enable(context)) {// 判断是否有网络
                DisplayMetrics ds = PhoneInfoUtil.getScreenPix(context);
                // Only exact width and height pairs match: a 720 by 1280 screen gives 6, while a
                // 1080 by 1920 screen, or a 1280 by 720 landscape screen, falls to the default of
                // 4.
                if (ds.widthPixels == 240
                        && ds.heightPixels == 320) {
                    mScreenSize = 1;// 手机分辨率：240*320
                } else if (ds.widthPixels == 320
                        && ds.heightPixels == 480) {
                    mScreenSize = 2;// 手机分辨率：320*480
                } else if (ds.widthPixels == 480
                        && ds.heightPixels == 800) {
                    mScreenSize = 3;// 手机分辨率：480*800
                } else if (ds.widthPixels == 480
                        && ds.heightPixels == 854) {
                    mScreenSize = 4;// 手机分辨率：480*854
                } else if (ds.widthPixels == 640
                        && ds.heightPixels == 960) {
                    mScreenSize = 5;// 手机分辨率：640*960
                } else if (ds.widthPixels == 720
                        && ds.heightPixels == 1280) {
                    mScreenSize = 6;// 手机分辨率：720*1280
                } else {
                    mScreenSize = 4;// 当分辨率不属于以上6种时，默认为480*854
                }
                run(ds);
            }
        }

        @NonNull
        public static String getScreenImageCachePath(@NonNull String url) {
            // The directory is created if missing, so the returned path can be written straight
            // away.
            String path = JiaHeApp.a().getCacheDir().getPath();
            File file = new File(path);
            if (!file.exists()) {
                FileUtil.mkdirs(file);
            }
            // The file name is the MD5 of the URL, so the same URL always maps to the same cache
            // file and a new download overwrites it.
            return path + File.separator + Md5Util.MD5Encode(url);
        }

        public void run(@NonNull final DisplayMetrics dm) {
            HashMap<String, String> params = new HashMap<>();
            HttpRequestTask task = new HttpRequestTask().setHttpRequestListener(new HttpRequestTask.HttpRequestListener() {
                @Override
                public void success(@NonNull HttpJSONData response) {
                    try {
                        int status = response.getStatus();
                        JSONObject data = response.getResult();
                        if (status == 200) {// 获取的数据是一个闪屏图片，为JSONObject对象类型
                            // getString throws if a key is missing; that is caught by the outer
                            // catch and nothing is downloaded.
                            final String startTime = data.getString("StartTime");
                            final String endTime = data.getString("EndTime");
                            final String url = data.getString("Url");
                            final String appUrl = data.getString("AppUrl");

                            // The download and file write run on their own thread, so the success
                            // callback returns without waiting on network or disk I/O.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        // The image is requested at the full screen width and
                                        // height taken from the DisplayMetrics captured in the
                                        // constructor.
                                        Bitmap bitmap = ImageUtil.downloadImage(url, dm.widthPixels, dm.heightPixels);
                                        String path = getScreenImageCachePath(url);
                                        // A null bitmap means nothing was downloaded, so no file
                                        // is written.
                                        if (bitmap != null) {
                                            ImageUtil.saveImage2SDcard(path, bitmap, "jpg");
                                        }
                                    } catch (IOException e) {
                                        final ImageView image = mSplashImageViewRef.get();
                                        if (image != null) {
                                            image.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            });
                                        }
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        final ImageView image = mSplashImageViewRef.get();
                        if (image != null) {
                        }
                    }
                }
            });
            // The request runs as a background-type task with an empty parameter map.
            TaskUtil.startTask(null, null, TaskUtil.Type.background, task, "", params);
        }

    }
