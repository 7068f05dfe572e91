/*
 * Read-only serializable splash setting: the cover image, the start and end of the span in which
 * it is shown, and jumpUrl.
 */
package cn.galnenia.faster.model;

import java.io.Serializable;

/**
 * The splash cover and the span of time (epoch ms) in which it is shown.
 */
public class SplashModel implements Serializable {
    private String coverUrl;
    private long startTime;
    private long endTime;
    private String jumpUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
