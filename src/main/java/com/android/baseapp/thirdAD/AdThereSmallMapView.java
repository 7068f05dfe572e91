/*
 * Shows a third-party ad as a title, a subtitle and up to three cover images, and reports the ad's
 * impressions and clicks to its tracker URLs. onFinishInflate finds the child views, and bindAd
 * then fills them, reports the display for index 0, and sets a click listener. That listener opens
 * the landing URL in WebViewActivity and fires each click tracker once per ad. The touch handlers
 * record down and up positions for one source mark. expandMacros writes those positions, or a
 * timestamp for another mark, into each tracker URL before it is requested. The listener, the
 * touch handlers and expandMacros all read the shared adData field.
 */
package com.android.baseapp.thirdAD;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.WebViewActivity;
import com.android.baseapp.config.Constant;
import com.android.baseapp.data.ThirdAdData;
import com.android.baseapp.utils.TaskUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.IntentUtil;

import java.util.List;

public class AdThereSmallMapView extends RelativeLayout {
    /**
     * Kept from construction so the click listener can start the landing-page activity.
     */
    private final Context context;
    /**
     * Ad from the latest bindAd call. The click listener and touch handlers read this field when
     * they run, so after a rebind they act on the new ad.
     */
    private ThirdAdData adData;
    private SimpleDraweeView coverImage, coverImage2, coverImage3;
    private TextView contentText, titleText;

    public AdThereSmallMapView(Context context) {
        super(context);
        this.context = context;
    }

    public AdThereSmallMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AdThereSmallMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Touch coordinates recorded in onInterceptTouchEvent and onTouchEvent and substituted into tracker URLs by
     * expandMacros.
     */
    private double upX, upY, downX, downY;

    // Fills the tracker URL placeholders with a timestamp or the recorded touch position.
    private String expandMacros(String url) {

        // The literal is on the left, so a null source mark takes the coordinate branch. Doubles
        // print with a decimal point, so downX 12 turns IT_CLK_PNT_DOWN_X into "12.0".
        if ("inmobi".equals(adData.getAdSourceMark()))
            return url.replace("$TS", System.currentTimeMillis() + "");
        else
            return url.replace("IT_CLK_PNT_DOWN_X", downX + "")
                    .replace("IT_CLK_PNT_DOWN_Y", downY + "")
                    .replace("IT_CLK_PNT_UP_X", upX + "")
                    .replace("IT_CLK_PNT_UP_Y", upY + "");
    }

    /**
     * Sends one request per non-empty display tracker and uses the ad's displayed flag to send
     * them only once per ad. The flag is set only when a non-empty URL is met, so a list of only
     * empty strings leaves the ad unmarked and a later call tries again.
     */
    public void reportDisplay(ThirdAdData ad) {
        if (ad != null && ad.getDisplayTracker().size() > 0) {

            if (!ad.isDisplayed()) {
                for (int i = 0; i < ad.getDisplayTracker().size(); i++) {

                    String url = ad.getDisplayTracker().get(i);
                    if (!TextUtils.isEmpty(url)) {
                        ad.setDisplayed(true);
                        url = expandMacros(url);
                        HttpRequestTask task = new HttpRequestTask();
                        // Starts the request with no callback; the response is not read.
                        TaskUtil.startTask(null, null, task, url, null);
                    }
                }
            }
        }
    }

    /**
     * A null ad hides the view and sets no listener. Otherwise the text and images are filled, the
     * display is reported only when index is 0, and a new click listener replaces the old one.
     */
    public void bindAd(ThirdAdData ad, int index) {
        this.adData = ad;

        if (ad == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            titleText.setText(ad.getTitle());
            contentText.setText(ad.getSubTitle());
            // Images are matched by position, and entries after the third are ignored. An empty
            // entry skips its view, so that view keeps whatever image an earlier bind gave it.
            for (int i = 0; i < ad.getImages().size(); i++) {
                if (!TextUtils.isEmpty(ad.getImages().get(i))) {
                    if (i == 0) {
                        coverImage.setImageURI(Uri.parse(ad.getImages().get(i)));
                    } else if (i == 1) {
                        coverImage2.setImageURI(Uri.parse(ad.getImages().get(i)));
                    } else if (i == 2) {
                        coverImage3.setImageURI(Uri.parse(ad.getImages().get(i)));
                    }
                }
            }

            // Only the item bound at index 0 reports its display from here; other indexes report
            // nothing.
            if (index == 0 && adData != null) {
                reportDisplay(adData);
            }

            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The landing page opens on every tap, before the trackers are checked.
                    String linkurl = adData.getLandingUrl();

                    Bundle b = new Bundle();
                    b.putString(Constant.KeyStatus.KEY.value, linkurl);
                    b.putString(Constant.KeyStatus.TITLE.value, "");
                    IntentUtil.redirect(context, WebViewActivity.class, b);

                    List<String> clickUrl = adData.getClickTracker();
                    if (clickUrl != null && clickUrl.size() > 0) {
                        // The clicked flag limits the trackers to the first tap. A null or empty
                        // tracker list leaves the flag unset.
                        if (!adData.isClicked()) {
                            adData.setClicked(true);
                            String url = null;

                            for (int i = 0; i < clickUrl.size(); i++) {
                                url = clickUrl.get(i);
                                if (!TextUtils.isEmpty(url)) {
                                    url = expandMacros(url);
                                    HttpRequestTask task = new HttpRequestTask();
                                    // Unlike display reports, click trackers run as background
                                    // tasks.
                                    TaskUtil.startTask(null, null, TaskUtil.Type.background, task, url, null);
                                }
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Caches the child views once the layout XML is inflated; bindAd needs these, so it must run
     * after this method.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        coverImage = (SimpleDraweeView) findViewById(R.id.layout_ad_theresmallmap_cover_img);
        coverImage2 = (SimpleDraweeView) findViewById(R.id.layout_ad_theresmallmap_cover_img1);
        coverImage3 = (SimpleDraweeView) findViewById(R.id.layout_ad_theresmallmap_cover_img2);
        contentText = (TextView) findViewById(R.id.layout_ad_theresmallmap_content_tv);
        titleText = (TextView) findViewById(R.id.layout_ad_theresmallmap_tv_title);
    }

    /**
     * Records the positions only for one source mark. Other marks leave the previous values, which
     * expandMacros still writes in. It returns the superclass result, so this method never takes
     * the gesture from its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (adData.getAdSourceMark() != null && adData.getAdSourceMark().equals("\u8baf\u98de")) {
                    downX = ev.getX();
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (adData.getAdSourceMark() != null && adData.getAdSourceMark().equals("\u8baf\u98de")) {
                    upX = ev.getX();
                    upY = ev.getY();
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When no child takes the gesture, the up event reaches this view only here.
        if (event.getAction() == MotionEvent.ACTION_UP
                && adData.getAdSourceMark() != null && adData.getAdSourceMark().equals("\u8baf\u98de")) {
            upX = event.getX();
            upY = event.getY();
        }
        return super.onTouchEvent(event);
    }
}
