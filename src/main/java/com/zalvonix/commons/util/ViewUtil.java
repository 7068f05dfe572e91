/*
 * Answers whether a View can scroll horizontally or vertically in a given direction, where a
 * negative direction means toward the start and any other value means toward the end. It first
 * calls the View's own canScroll method by reflection through Utility. When that call reports
 * failure, it works out the answer from the protected compute*Scroll* offset, range and extent
 * methods.
 */
package com.zalvonix.commons.util;

import android.view.View;

public class ViewUtil {

    private ViewUtil() {
    }

    public static boolean canScrollHorizontally(View view, int direction) {
        boolean canScroll = false;
        // One-slot holder reused by every reflective call; each call overwrites slot 0 before it
        // is read.
        final Object[] resultHolder = new Object[1];
        if (Utility.invokeHideMethod(view, "canScrollHorizontally",
                new Class[]{int.class}, new Object[]{direction}, resultHolder)) {
            canScroll = (Boolean) resultHolder[0];
        } else {
            Utility.invokeMethod(view, "computeHorizontalScrollOffset", resultHolder);
            final int horizontalScrollOffset = (Integer) resultHolder[0];
            Utility.invokeMethod(view, "computeHorizontalScrollRange", resultHolder);
            final int horizontalScrollRange = (Integer) resultHolder[0];
            Utility.invokeMethod(view, "computeHorizontalScrollExtent", resultHolder);
            final int horizontalScrollExtent = (Integer) resultHolder[0];
            // Scrollable distance: for example, a range of 1000 and an extent of 400 give 600.
            int range = horizontalScrollRange - horizontalScrollExtent;
            // Zero means the content exactly fits the viewport, so neither direction can scroll.
            if (range == 0) {
                canScroll = false;
            } else {
                if (direction < 0) {
                    canScroll = horizontalScrollOffset > 0;
                } else {
                    // With a range of 600, forward scrolling is possible while the offset is below
                    // 599; an offset of 0 gives false for a negative direction and true otherwise.
                    canScroll = horizontalScrollOffset < range - 1;
                }
            }
        }
        return canScroll;
    }

    public static boolean canScrollVertically(View view, int direction) {
        boolean canScroll = false;
        final Object[] resultHolder = new Object[1];
        if (Utility.invokeHideMethod(view, "canScrollVertically",
                new Class[]{int.class}, new Object[]{direction}, resultHolder)) {
            canScroll = (Boolean) resultHolder[0];
        } else {
            Utility.invokeMethod(view, "computeVerticalScrollOffset", resultHolder);
            final int verticalScrollOffset = (Integer) resultHolder[0];
            Utility.invokeMethod(view, "computeVerticalScrollRange", resultHolder);
            final int verticalScrollRange = (Integer) resultHolder[0];
            Utility.invokeMethod(view, "computeVerticalScrollExtent", resultHolder);
            final int verticalScrollExtent = (Integer) resultHolder[0];
            // Same computation as the horizontal case, using the vertical offset, range and
            // extent.
            int range = verticalScrollRange - verticalScrollExtent;
            if (range == 0) {
                canScroll = false;
            } else {
                if (direction < 0) {
                    canScroll = verticalScrollOffset > 0;
                } else {
                    canScroll = verticalScrollOffset < range - 1;
                }
            }
        }
        return canScroll;
    }

}
