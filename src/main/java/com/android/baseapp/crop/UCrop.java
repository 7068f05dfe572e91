/*
 * Builds the Intent for UCropActivity step by step: of stores the source and destination, the with
 * methods add the aspect ratio, the size limit and the output format, and start launches the
 * activity for a result. Every builder method returns the same instance so calls chain, and an
 * option left out is simply absent, so UCropActivity falls back to no crop, no resize, JPEG and
 * quality 90.
 */
package com.android.baseapp.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 图片裁剪：按给定比例从中间裁剪源图，缩到最大尺寸内，压缩后写到目标地址；
 * 结果以请求码REQUEST_CROP返回，目标地址在EXTRA_OUTPUT_URI里
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    /**
     * Public because callers read the result URI from the returned Intent under this key; the
     * other keys are used only inside this package.
     */
    public static final String EXTRA_OUTPUT_URI = "android.support.v4.OutputUri";
    static final String EXTRA_INPUT_URI = "com.android.baseapp.crop.InputUri";
    static final String EXTRA_ASPECT_RATIO_X = "com.android.baseapp.crop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.android.baseapp.crop.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.android.baseapp.crop.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.android.baseapp.crop.MaxSizeY";
    static final String EXTRA_COMPRESSION_FORMAT = "com.android.baseapp.crop.CompressionFormat";
    static final String EXTRA_COMPRESSION_QUALITY = "com.android.baseapp.crop.CompressionQuality";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /**
     * Keeps the source's own proportions (no aspect ratio).
     */
    public UCrop useSourceImageAspectRatio() {
        // Zero ratios make UCropActivity skip the crop step, since it crops only when both values
        // are above zero.
        intent.putExtra(EXTRA_ASPECT_RATIO_X, 0f);
        intent.putExtra(EXTRA_ASPECT_RATIO_Y, 0f);
        return this;
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra(EXTRA_ASPECT_RATIO_X, x);
        intent.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    /**
     * A size of zero or less skips resizing; otherwise the image is shrunk to fit both limits and
     * is never enlarged.
     */
    public UCrop withMaxResultSize(int width, int height) {
        intent.putExtra(EXTRA_MAX_SIZE_X, width);
        intent.putExtra(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        // The format travels as its enum name and is turned back into a format with valueOf on the
        // other side.
        intent.putExtra(EXTRA_COMPRESSION_FORMAT, options.format.name());
        intent.putExtra(EXTRA_COMPRESSION_QUALITY, options.quality);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 输出格式与质量；手势与缩放倍数是交互裁剪用的，这里按原样记录
     */
    public static class Options {
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        /**
         * The defaults JPEG and 90 match UCropActivity's fallbacks, so passing untouched Options
         * changes nothing.
         */
        private int quality = 90;
        private int[] allowedGestures = {1, 0, 0};
        private float maxScaleMultiplier = 10f;

        public void setCompressionQuality(int quality) {
            this.quality = quality;
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            this.format = format;
        }

        public void setAllowedGestures(int scale, int rotate, int all) {
            allowedGestures = new int[]{scale, rotate, all};
        }

        public void setMaxScaleMultiplier(float multiplier) {
            maxScaleMultiplier = multiplier;
        }
    }
}
