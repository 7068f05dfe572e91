package com.zalvonix.commons.util;

/**
 * Marker for data classes that JsonUtil maps to and from JSON.
 */
public interface JsonInterface extends NoProguard {
}
