package com.zalvonix.commons.util;

import android.graphics.Bitmap;

/**
 * Bitmap store addressed by key. getCacheType reports one of the CacheType constants.
 */
public interface BitmapCache {
    /**
     * Save bitmap into cache
     */
    Bitmap put(String key, Bitmap bmp);

    Bitmap remove(String key);

    /**
     * Fetch bitmap from cache by key
     */
    Bitmap get(String key);

    void clear();

    boolean containsKey(String key);

    /**
     * @return CacheType
     */
    int getCacheType();

}
