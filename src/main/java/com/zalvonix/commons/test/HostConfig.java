/*
 * Plain data holder whose public field names serve as its JSON keys; getIpHost returns only the ip
 * field.
 */
package com.zalvonix.commons.test;

import com.zalvonix.commons.util.JsonInterface;

/**
 * One rule of TestHostRouter: urls whose host matches the wildcard pattern host go to ip while
 * enable is set. Stored as JSON in test_config.ini.
 */
public class HostConfig implements JsonInterface {
    public String host;
    public String ip;
    public boolean enable;

    public String getIpHost() {
        return ip;
    }
}
