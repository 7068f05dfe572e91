package com.zalvonix.commons.util;

import android.graphics.Bitmap;

/**
 * Result of ImageLoaderUtilV2.getBitmap, delivered on the UI thread; the bitmap is null on failure.
 */
public interface LoadBitmapCallback {
    void onLoadedSuccess(Bitmap bitmap);
}
