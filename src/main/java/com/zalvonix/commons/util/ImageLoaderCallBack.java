package com.zalvonix.commons.util;

import android.view.View;

/**
 * 图片加载回调
 */
public interface ImageLoaderCallBack {

    /**
     * @param progress 加载进度
     */
    void onLoadingProgress(int progress);

    /**
     * @param isComplete 是否完成
     * @param imageView  view
     * @param imageUrl   图片链接
     */
    void onLoadingComplete(boolean isComplete, View imageView, String imageUrl);
}
