/*
 * Resolves relative image paths against a fixed server before handing them to the ImageLoader
 * singleton; ad images skip that resolution.
 */
package cn.galnenia.faster.utils;

import android.widget.ImageView;

import cn.finalteam.toolsfinal.StringUtils;
import cn.galnenia.faster.http.model.AdResponse;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageUtils {
    public static void displayImage(String preUrl, ImageView imageView, DisplayImageOptions options) {
        // A null or empty path stays "" and is still passed on, so the empty-URI image shows.
        String url = "";
        if (!StringUtils.isEmpty(preUrl)) {
            if (preUrl.startsWith("/upload/")) {
                url = "http://203.0.113.10:8080" + preUrl;
            } else if (preUrl.startsWith("/img/") || preUrl.startsWith("/file/")) {
                url = "http://203.0.113.10:8080/faster" + preUrl;
            } else {
                url = preUrl;
            }
        }
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void displayImageAd(AdResponse.AdModel model, ImageView imageView, DisplayImageOptions options) {
        // Skips silently when the view or model is null.
        if (imageView != null && model != null) {
            ImageLoader.getInstance().displayImage(model.getImage(), imageView, options);
        }
    }
}
