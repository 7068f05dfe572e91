/*
 * Shows a third-party ad as one large downloaded cover image with a title and subtitle, and
 * reports the ad's impressions and clicks to its tracker URLs. bindAd starts a worker thread that
 * downloads the image with downloadBitmap and posts the result back to the handler's looper. There
 * the result is stored in the bitmap field and handleMessage sizes and shows it. Display and click
 * reporting, tracker URL macro expansion and touch recording work as in the other ad views, all
 * through the shared adData field. onFinishInflate must run first, since it caches the cover view
 * and its layout params, and later binds change those params.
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
import android.widget.TextView;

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

public class AdsBigImageLayout extends RelativeLayout {

    private final Context context;
    private ThirdAdData adData;
    private SimpleDraweeView coverImage;
    private TextView titleText, contentText;
    /**
     * Latest downloaded image. It is written and read only on the handler's looper, and is null
     * when the last download failed.
     */
    private Bitmap bitmap;
    /**
     * The cover view's own layout params, cached once. Each handled image changes this same
     * object's height.
     */
    private LayoutParams layoutParams = null;

    public AdsBigImageLayout(Context context) {
        super(context);
        this.context = context;
    }

    public AdsBigImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AdsBigImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * view. bindAd calls handleMessage directly and does not read the message. A null bitmap hides
     * the cover. Example: a 900x250 image keeps the params' height, since 250 is between 100 and
     * 320, and 750 < 900 selects FIT_XY. A 400x80 image sets the height to 150 pixels.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (bitmap == null) {

                coverImage.setVisibility(View.GONE);
            } else {
                // Images under 320 pixels tall keep whatever height an earlier bind set, because
                // the same params object is reused.
                if (bitmap.getHeight() > 320) {
                    layoutParams.height = 320;
                } else if (bitmap.getHeight() < 100) {
                    layoutParams.height = 150;
                }
                // Images more than three times wider than tall are stretched to fill the view.
                // Other images are scaled to fit inside it.
                if (bitmap.getHeight() * 3 < bitmap.getWidth()) {
                    coverImage.setAdjustViewBounds(true);
                    coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                coverImage.setLayoutParams(layoutParams);
                coverImage.setImageBitmap(bitmap);
            }
        }
    };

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
     * Blocking download, so it is called only from the worker thread in bindAd. It returns null if
     * the connection, the read or the decode fails. The timeout of 6000 ms covers only the connect
     * step.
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
     * Here the displayed flag is set on the first pass through the loop, even if every URL is
     * empty, so the trackers are tried at most once per ad.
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
     * Any exception during binding is caught and ignored, including the one a null ad causes at
     * getImage. In that case the view keeps its earlier state.
     */
    public void bindAd(final ThirdAdData ad, int index) {
        try {
            this.adData = ad;

            // With no image, the whole ad is hidden and no listener or display report is set up.
            if (TextUtils.isEmpty(adData.getImage())) {
                coverImage.setVisibility(GONE);
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                coverImage.setVisibility(VISIBLE);
                // Each bind starts its own download; only the result for the ad bound at the
                // time it is handled is shown.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bmp = downloadBitmap(ad.getImage());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (ad == adData) {
                                    bitmap = bmp;
                                    // Runs on the handler's looper, so the bitmap write and the
                                    // view updates happen on the same thread.
                                    handler.handleMessage(handler.obtainMessage(9));
                                }
                            }
                        });
                    }
                }).start();

                // The title comes from the adData field and the subtitle from the parameter; both
                // hold the same ad at this point.
                titleText.setText(adData.getTitle());
                contentText.setText(ad.getSubTitle());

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

                        // Here the clicked flag is set before the trackers are checked, so an ad
                        // with no trackers is still marked clicked.
                        if (!adData.isClicked()) {
                            adData.setClicked(true);

                            List<String> clickUrl = adData.getClickTracker();
                            if (clickUrl != null && clickUrl.size() > 0) {

                                for (int i = 0; i < clickUrl.size(); i++) {
                                    String url = clickUrl.get(i);
                                    if (!TextUtils.isEmpty(url)) {
                                        url = expandMacros(url);
                                        HttpRequestTask task = new HttpRequestTask();
                                        // Click trackers run as background tasks, and their
                                        // responses are not read.
                                        TaskUtil.startTask(null, null, TaskUtil.Type.background, task, url, null);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        coverImage = (SimpleDraweeView) findViewById(R.id.layout_ads_big_cover_img);
        // Cached once so the handler can resize the cover without looking it up again.
        layoutParams = (LayoutParams) coverImage.getLayoutParams();
        titleText = (TextView) findViewById(R.id.layout_ads_big__tv_title);
        contentText = (TextView) findViewById(R.id.layout_ads_big_content_tv);
    }

    /**
     * Records the positions only for one source mark and returns the superclass result, so
     * children still get the gesture. Values from earlier gestures stay when the mark differs.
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
