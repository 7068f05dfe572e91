package com.android.baseapp.utils;

/**
 * 文件下载进度监听接口
 */
public class FileDownloadCallback {

    /**
     * All methods are empty defaults, so subclasses override only what they need.
     */
    public void onStart() {
    }

    /**
     * 下载完成回调方法
     */
    public void onDone() {
    }

    /**
     * 下载进度更新回调方法
     *
     * @param percent 下载的百分比
     * @param speed   下载的速度，单位：字节/秒
     */
    public void onProgress(int percent, long speed) {
    }

    /**
     * 下载失败回调方法
     */
    public void onFailure() {
    }
}
