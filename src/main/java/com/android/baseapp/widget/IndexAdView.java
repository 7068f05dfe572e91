/*
 * Shows an auto-scrolling pager of ad images with a circle page indicator under it. setData builds
 * a pager adapter whose pages each load one item's image and, on tap, pass the item's URL to
 * WebSchemeRedirect. A scroll-state listener added at inflation tells an optional BannerListener
 * to pause auto-scroll while the user drags and to resume in any other state.
 */
package com.android.baseapp.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.baseapp.R;
import com.android.baseapp.WebSchemeRedirect;
import com.android.baseapp.data.AdData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.widget.AutoScrollViewPager;
import com.zalvonix.commons.widget.ListPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class IndexAdView extends RelativeLayout {
    private AutoScrollViewPager viewPager;
    private CirclePageIndicator indicator;

    public IndexAdView(Context context) {
        super(context);
    }

    public IndexAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The pager and indicator are looked up here, so setData can be used only after inflation.
        this.viewPager = (AutoScrollViewPager) findViewById(R.id.pager);
        this.indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        this.indicator.setFillColor(getResources().getColor(R.color.c777777));
        this.indicator.setStrokeColor(getResources().getColor(R.color.cb7b7b7));

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any state other than dragging, including settling and idle, resumes; with no
                // listener set nothing happens.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (bannerListener != null) bannerListener.pauseAutoScroll();
                } else {
                    if (bannerListener != null) bannerListener.resumeAutoScroll();
                }
            }
        });
    }

    /**
     * Each call builds a new adapter from data and rebinds the indicator to the pager so it
     * follows the new page count.
     */
    public void setData(ArrayList<AdData.AdItemData> data) {
        final AdPagerAdapter pagerAdapter = new AdPagerAdapter(data);
        this.viewPager.setAdapter(pagerAdapter);
        this.indicator.setViewPager(viewPager);
    }

    private static class AdPagerAdapter extends ListPagerAdapter<AdData.AdItemData> {

        public AdPagerAdapter(List<AdData.AdItemData> items) {
            super(items);
        }

        @Override
        protected View makeItemView(LayoutInflater inflater, ViewGroup container, final AdData.AdItemData item, int position) {
            View view = inflater.inflate(R.layout.index_recipe_item, container, false);
            SimpleDraweeView cover = (SimpleDraweeView) view.findViewById(R.id.cover);
            cover.setImageURI(item.getImg());
            cover.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(item.getUrl())) {
                        return;
                    }

                    WebSchemeRedirect.handleWebClick(
                            (Activity) v.getContext(),
                            Uri.parse(item.getUrl()),
                            null, 0);
                }
            });
            return view;
        }
    }

    /**
     * Optional; set through setBannerListener and read on every scroll-state change of the pager.
     */
    private BannerListener bannerListener;

    public void setBannerListener(BannerListener l) {
        bannerListener = l;
    }

    public interface BannerListener {
        void pauseAutoScroll();

        void resumeAutoScroll();
    }
}
