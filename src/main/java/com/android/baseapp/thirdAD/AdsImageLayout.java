/*
 * Shows a third-party ad as a single downloaded image, with no text, and reports the ad's
 * impressions and clicks to its tracker URLs. bindAd downloads the image on a worker thread and
 * posts it to the handler, which sizes, reveals and sets the image. The handler only does this if
 * the ad is still the bound one when the post runs. Display and click trackers are sent through
 * TaskUtil after their URLs are filled by expandMacros, which uses touch positions recorded for
 * one source mark. onFinishInflate must run before bindAd, because it caches the cover view and
 * the layout params the handler changes.
 */
package com.android.baseapp.thirdAD;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baseapp.R;
import com.android.baseapp.activity.WebViewActivity;
import com.android.baseapp.config.Constant;
import com.android.baseapp.data.ThirdAdData;
import com.android.baseapp.utils.TaskUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.IntentUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class AdsImageLayout extends RelativeLayout {

    private final Context context;
    private ThirdAdData adData;
    /**
     * Hidden when there is no image or the download fails, and made visible only by the handler.
     */
    private SimpleDraweeView coverImage;
    /**
     * Written on the handler's looper just before handleMessage reads it.
     */
    private Bitmap bitmap;
    /**
     * The cover's own params object. It is changed in place, so a height set for one image stays
     * for the next one unless that image's height is outside 100 to 320.
     */
    private LayoutParams layoutParams = null;

    public AdsImageLayout(Context context) {
        super(context);
        this.context = context;
    }

    public AdsImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AdsImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Runs on the looper of the thread that created the view. The bitmap is written on this looper,
     * for the ad still bound, before the message is handled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (bitmap == null) {
                coverImage.setVisibility(View.GONE);
            } else {
                // Height is in pixels. An image 500 tall sets 320, one 60 tall sets 150, and one
                // 200 tall leaves the current value.
                if (bitmap.getHeight() > 320) {
                    layoutParams.height = 320;
                } else if (bitmap.getHeight() < 100) {
                    layoutParams.height = 150;
                }
                // A 1000x300 image gives 900 < 1000 and is stretched with FIT_XY. A 600x300 image
                // gives 900 >= 600 and fits with FIT_CENTER.
                if (bitmap.getHeight() * 3 < bitmap.getWidth()) {
                    coverImage.setAdjustViewBounds(true);
                    coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                coverImage.setLayoutParams(layoutParams);
                coverImage.setVisibility(View.VISIBLE);
                coverImage.setImageBitmap(bitmap);
            }
        }
    };
    /**
     * Touch positions in this view's coordinates. They are written by the touch handlers and read
     * by expandMacros.
     */
    private double upX, upY, downX, downY;

    // Fills the tracker URL placeholders with a timestamp or the recorded touch position.
    private String expandMacros(String url) {

        if ("inmobi".equals(adData.getAdSourceMark()))
            return url.replace("$TS", System.currentTimeMillis() + "");
        else
            return url.replace("IT_CLK_PNT_DOWN_X", downX + "")
                    .replace("IT_CLK_PNT_DOWN_Y", downY + "")
                    .replace("IT_CLK_PNT_UP_X", upX + "")
                    .replace("IT_CLK_PNT_UP_Y", upY + "");
    }

    /**
     * Blocking call, used only from bindAd's worker thread. It returns null on any connection,
     * read or decode failure, which makes the handler hide the cover.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bmp = null;
        try {
            URL urlObj = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();
            InputStream is = conn.getInputStream();
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;

    }

    /**
     * Sends one request per non-empty display tracker. The displayed flag is set inside the loop
     * whether or not a URL is empty, so a second call for the same ad does nothing.
     */
    public void reportDisplay(ThirdAdData ad) {
        if (ad != null && ad.getDisplayTracker().size() > 0) {

            if (!ad.isDisplayed()) {
                for (int z = 0; z < ad.getDisplayTracker().size(); z++) {
                    ad.setDisplayed(true);
                    String url = ad.getDisplayTracker().get(z);
                    if (!TextUtils.isEmpty(url)) {
                        url = expandMacros(url);
                        HttpRequestTask task = new HttpRequestTask();
                        TaskUtil.startTask(null, null, task, url, null);
                    }
                }
            }
        }
    }

    /**
     * Unlike the big-image view, this never hides the layout itself. An empty image only hides the
     * cover and skips the download, the display report and the new listener. An earlier listener,
     * if any, stays and acts on this ad through adData.
     */
    public void bindAd(final ThirdAdData ad, int index) {
        this.adData = ad;

        if (TextUtils.isEmpty(adData.getImage())) {
            coverImage.setVisibility(GONE);
        } else {
            // Each bind starts its own download, and the ad == adData check drops results for ads
            // that have since been replaced.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bmp = downloadBitmap(ad.getImage());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ad == adData) {
                                bitmap = bmp;
                                handler.handleMessage(handler.obtainMessage(9));
                            }
                        }
                    });
                }
            }).start();

            // Only index 0 reports its display from here.
            if (index == 0 && adData != null) {
                reportDisplay(adData);
            }

            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    String linkurl = adData.getLandingUrl();

                    Bundle b = new Bundle();
                    b.putString(Constant.KeyStatus.KEY.value, linkurl);
                    b.putString(Constant.KeyStatus.TITLE.value, "");
                    IntentUtil.redirect(context, WebViewActivity.class, b);

                    // The page opens on every tap, but the trackers fire only on the first. The
                    // flag is set even when there are no trackers.
                    if (adData.isClicked()) {
                        return;
                    }
                    adData.setClicked(true);
                    List<String> clickUrl = adData.getClickTracker();
                    if (clickUrl != null && clickUrl.size() > 0) {

                        for (int i = 0; i < clickUrl.size(); i++) {
                            String url = clickUrl.get(i);
                            if (!TextUtils.isEmpty(url)) {
                                url = expandMacros(url);
                                HttpRequestTask task = new HttpRequestTask();
                                // Click trackers run as background tasks with no callback.
                                TaskUtil.startTask(null, null, TaskUtil.Type.background, task, url, null);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverImage = (SimpleDraweeView) findViewById(R.id.ad_iv_cover);
        // Cached so the handler can resize the cover in place.
        layoutParams = (LayoutParams) coverImage.getLayoutParams();
    }

    /**
     * Records positions only for one source mark. Returning the superclass result leaves the
     * gesture with the children.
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
