/*
 * Stand-in for the umeng analytics SDK (com.umeng.analytics): the only served version (6.0.1) lacks
 * AnalyticsConfig.setChannel, so the SDK is replaced. Analytics is not rebuilt: the channel is kept.
 */
package com.umeng.analytics;

public class AnalyticsConfig {
    private static String channel;

    public static void setChannel(String value) {
        channel = value;
    }
}
