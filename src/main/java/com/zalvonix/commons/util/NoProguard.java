package com.zalvonix.commons.util;

/**
 * Marker for classes whose names and members must survive obfuscation (reflection, JSON, JS).
 */
public interface NoProguard {
}
