/*
 * Carries a rewritten URL alongside the original URL and its matched host.
 */
package com.zalvonix.commons.test;

public class RedirectResult {

    public String originalUrl;
    public String redirectedUrl;
    public String host;
}
