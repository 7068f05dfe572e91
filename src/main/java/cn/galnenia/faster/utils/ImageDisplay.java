/*
 * Builds Universal Image Loader options that show one placeholder drawable while loading, on
 * failure and for empty URLs, then hands them to ImageUtils for URL resolution.
 */
package cn.galnenia.faster.utils;

import android.widget.ImageView;

import cn.galnenia.faster.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageDisplay {

    public static void displayImage(String url, ImageView imageView) {
        // Falls back to ic_gf_default_photo as the placeholder.
        displayImage(url, imageView, R.drawable.ic_gf_default_photo);
    }

    public static void displayImage(String url, ImageView imageView, int defaultImage) {
        // Options are rebuilt on every call and cache in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(defaultImage)//加载图片出现问题，会显示该图片
                .showImageForEmptyUri(defaultImage)///设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(defaultImage)//设置图片在下载期间显示的图片
                .cacheOnDisk(true)///设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .build();
        ImageUtils.displayImage(url, imageView, options);
    }
}
