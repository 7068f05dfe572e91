/*
 * Plain ScrollView with no added behaviour; it offers only the constructors that take XML
 * attributes, so it is made by layout inflation, not from a Context alone.
 */
package com.zalvonix.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical scroll view that HeaderScrollView builds on.
 */
public class ScrollViewWithListener extends ScrollView {

    public ScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewWithListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
