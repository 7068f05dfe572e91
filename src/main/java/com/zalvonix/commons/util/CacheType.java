/*
 * Integer codes for cache kinds; the class cannot be instantiated.
 */
package com.zalvonix.commons.util;

public class CacheType {

    private CacheType() {
    }

    public static final int LRU = 0;
    public static final int SOFT = 1;
}
