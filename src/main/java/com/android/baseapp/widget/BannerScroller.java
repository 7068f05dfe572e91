package com.android.baseapp.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * Every scroll takes the configured duration, 800 ms unless changed, whatever duration the caller
 * passes.
 */
public class BannerScroller extends Scroller {

    private int duration = 800;

    public BannerScroller(Context context) {
        super(context);

    }
    /**
     * Applies only to scrolls started after this call.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Use the configured duration instead of the default one
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
        // Ignore received duration, use the configured one instead
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
