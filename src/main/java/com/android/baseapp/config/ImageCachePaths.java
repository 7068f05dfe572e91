/*
 * Builds the image cache path from the app cache directory plus "/imagecache/" and creates that
 * directory if it is missing.
 */
package com.android.baseapp.config;

import android.support.annotation.NonNull;

import com.android.baseapp.JiaHeApp;
import com.zalvonix.commons.util.FileUtil;

/**
 * 给imageload提供缓存路径, 对应目录不存在会自动创建
 */
public class ImageCachePaths {
    /**
     * 获取存储路径
     * 
     * @return 存储绝对路径
     */
    @NonNull
    public static String getImageCacheDir() {
        String cachePath = null;
        try {
            cachePath = JiaHeApp.instance2.getCacheDir().getPath()
                    + "/imagecache/";
            FileUtil.createDirIfMissed(cachePath);
        } catch (Exception e) {
            cachePath = null;
        }
        return cachePath;
    }
}
