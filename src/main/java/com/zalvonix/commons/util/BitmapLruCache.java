/*
 * Wraps an Android LruCache keyed by string, so the least recently used bitmaps are dropped once
 * their total byte count passes the limit.
 */
package com.zalvonix.commons.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded bitmaps, bounded to an eighth of the heap and sized by bitmap bytes.
 */
public class BitmapLruCache implements BitmapCache {
    /**
     * maxMemory is in bytes and sizeOf returns bytes, so the two agree. A 256 MB heap gives a 32
     * MB budget, which holds about four 1080 x 1920 ARGB_8888 bitmaps of 8,294,400 bytes each.
     */
    private final LruCache<String, Bitmap> mCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    @Override
    public Bitmap put(String key, Bitmap bmp) {
        return mCache.put(key, bmp);
    }

    @Override
    public Bitmap remove(String key) {
        return mCache.remove(key);
    }

    @Override
    public Bitmap get(String key) {
        return mCache.get(key);
    }

    @Override
    public void clear() {
        mCache.evictAll();
    }

    @Override
    public boolean containsKey(String key) {
        // Works through get, so a check also marks the entry as recently used.
        return mCache.get(key) != null;
    }

    @Override
    public int getCacheType() {
        return CacheType.LRU;
    }
}
