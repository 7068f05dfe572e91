/*
 * Keeps a list of ad layouts and, on every scroll change, asks each one that is shown and at least
 * partly on screen to record its exposure. Layouts must be registered with addAdsLinnearLayout; a
 * duplicate is ignored, and the list keeps each layout for the life of this view.
 */
package cn.galnenia.faster.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView that reports an impression for each ad view given to it once that view is scrolled
 * into sight (AdsLinnearLayout.viewExposure sends each ad's impression once).
 */
public class FixedScrollView extends ScrollView {
    private final List<AdsLinnearLayout> mAdsLayouts = new ArrayList<>();
    /**
     * One rectangle, reused by getLocalVisibleRect, so scrolling allocates none.
     */
    private final Rect mVisible = new Rect();

    public FixedScrollView(Context context) {
        super(context);
    }

    public FixedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAdsLinnearLayout(AdsLinnearLayout adsLinnearLayout) {
        if (!mAdsLayouts.contains(adsLinnearLayout)) {
            mAdsLayouts.add(adsLinnearLayout);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (AdsLinnearLayout ads : mAdsLayouts) {
            // isShown also checks the visibility of every ancestor. getLocalVisibleRect returns
            // false when no part of the layout lies in the visible area.
            if (ads.isShown() && ads.getLocalVisibleRect(mVisible)) {
                ads.viewExposure();
            }
        }
    }
}
