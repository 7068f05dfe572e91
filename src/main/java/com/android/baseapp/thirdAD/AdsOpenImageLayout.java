/*
 * Shows a third-party ad image in a Fresco drawee view and turns a tap on it into a deeplink
 * launch or a landing page, plus one round of click tracking. onFinishInflate must run before
 * bindAd, because it finds the cover view that bindAd sizes and fills. bindAd stores the ad, posts
 * a message so the handler builds the image controller, and fires the display trackers.
 * onInterceptTouchEvent records the down and up points for one source mark, and replaceMacros
 * writes them into tracker URLs. The displayed and clicked flags live on the ad object, so each
 * tracker set fires once per ad, not once per view.
 */
package com.android.baseapp.thirdAD;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.activity.WebViewActivity;
import com.android.baseapp.config.Constant;
import com.android.baseapp.event.AdClickEvent;
import com.android.baseapp.data.ThirdAdData;
import com.facebook.drawee.a.a.c;
import com.facebook.drawee.b.a_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.task.HttpTask;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.TaskUtil;

import java.util.List;

public class AdsOpenImageLayout extends RelativeLayout {

    /**
     * Kept for starting activities from the click listener and openWebView.
     */
    private final Context context;
    private SimpleDraweeView coverView;

    private ThirdAdData adData;
    /**
     * Touch coordinates relative to this layout. They stay 0.0 until a matching touch is recorded.
     */
    private double downY;
    private double upX;
    private double upY;
    private double downX;
    /**
     * Style from the last bindAd call; only style 1 gets the screen-based sizing and the click
     * listener.
     */
    private int style;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the view. Every message, whatever its what value, rebuilds the controller from adData's
     * current image, so adData must be set before a message is sent.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Parses the image URL, runs the library's builder chain on it and installs the
            // resulting controller in the cover view.
            a_2 controller = ((c) com.facebook.drawee.a.a.a_2.a().a(Uri.parse(adData.getImage())).a(true)).j();
            coverView.setController(controller);
        }
    };

    public AdsOpenImageLayout(Context context) {
        super(context);
        this.context = context;
    }

    public AdsOpenImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AdsOpenImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Passes the target URL, a fixed title and the whole ad object to the web view screen;
     * putSerializable takes it because ThirdAdData is Serializable.
     */
    private void openWebView(String url) {
        Bundle data = new Bundle();
        data.putString(Constant.KeyStatus.KEY.value, url);
        data.putString(Constant.KeyStatus.TITLE.value, "ad");
        data.putSerializable(Constant.KeyStatus.AD.value, adData);
        IntentUtil.redirect(context, WebViewActivity.class, data);
    }

    // Fills the tracking URL placeholders with a timestamp or the recorded touch coordinates
    private String replaceMacros(String url) {
        // For the source checked here only the timestamp placeholder is filled, and the touch
        // placeholders are left as they are. An ad without a source mark gets the touch
        // coordinates.
        if ("inmobi".equals(adData.getAdSourceMark())) {
            // The timestamp is milliseconds since the epoch, a 13-digit number.
            return url.replace("$TS", System.currentTimeMillis() + "");
        }
        // Doubles print with a decimal point, so a tap at x = 120 is written as "120.0".
        return url.replace("IT_CLK_PNT_DOWN_X", "" + downX).replace("IT_CLK_PNT_DOWN_Y", "" + downY).replace("IT_CLK_PNT_UP_X", "" + upX)
                .replace("IT_CLK_PNT_UP_Y", "" + upY + "");
    }
    /**
     * Sends each non-empty display tracker URL. The displayed flag is set inside the loop, so
     * later calls for the same ad send nothing, even from another view. A null ad or an empty list
     * does nothing.
     */
    public void trackDisplay(ThirdAdData ad) {
        if (ad != null && ad.getDisplayTracker().size() > 0 && !ad.isDisplayed()) {

            for (int i = 0; i < ad.getDisplayTracker().size(); i++) {

                ad.setDisplayed(true);

                if (!TextUtils.isEmpty((String) ad.getDisplayTracker().get(i))) {
                    String url = replaceMacros((String) ad.getDisplayTracker().get(i));
                    // Uses the startTask overload without a task type, unlike the click trackers.
                    TaskUtil.startTask(null, null, new HttpTask(), url, null);
                }
            }
        }

    }
    /**
     * Needs onFinishInflate to have run. A null ad or one without an image hides only the cover
     * and returns before any tracking or listener is set.
     */
    public void bindAd(final ThirdAdData ad, int style) {
        this.style = style;
        adData = ad;
        if (adData == null || TextUtils.isEmpty(ad.getImage())) {
            coverView.setVisibility(GONE);
            return;
        }

        if (style ==1){
            coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            coverView.setMaxWidth(JiaHeApp.instance.getScreenWidth());
            // Height is pinned to half the screen: on a 1920 px tall screen, both the max and min
            // height are 960.
            coverView.setMaxHeight(JiaHeApp.instance.getScreenHeight()/2);
            coverView.setMinimumHeight(JiaHeApp.instance.getScreenHeight()/2);
            coverView.setMinimumWidth(JiaHeApp.instance.getScreenWidth());
        }

        coverView.setVisibility(VISIBLE);
        // Queues the image load on the handler, so the controller is built after this call
        // returns.
        handler.sendEmptyMessage(0);
        // Display tracking happens at bind time, not when the image finishes loading.
        trackDisplay(adData);

        // Only style 1 gets a click listener; other styles show the image with no tap handling.
        if (style == 1){
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adData.setAwaken(true);
                    String url = adData.getLandingUrl();
                    // The landing page is skipped when the deeplink opened an app
                    boolean openedDeeplink = false;
                    if (adData.getDeeplinkUrl() != null && !adData.getDeeplinkUrl().isEmpty()) {
                        if (adData.getDeeplinkUrl().toLowerCase().startsWith("http") || adData.getDeeplinkUrl().toLowerCase().startsWith("https")) {
                            url = adData.getDeeplinkUrl();
                        } else {
                            try {
                                Uri uri = Uri.parse(adData.getDeeplinkUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // NEW_TASK lets a non-activity context start the activity, and
                                // CLEAR_TASK starts the target in a fresh task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);

                                // The click event is posted only after startActivity returns; if
                                // it throws, for example because no app handles the scheme, the
                                // landing URL is opened instead.
                                de.greenrobot.event.EventBus.getDefault().post(new AdClickEvent("1", adData));
                                openedDeeplink = true;

                            } catch (Exception e) {
                                url = adData.getLandingUrl();
                            }
                        }
                    }
                    if (!openedDeeplink) {
                        openWebView(url);
                    }
                    // Every tap opens the target, but click trackers fire only on the first click
                    // of this ad.
                    if (!adData.isClicked()) {
                        adData.setClicked(true);
                        List<String> clickTracker = adData.getClickTracker();

                        if (clickTracker != null && clickTracker.size() > 0) {
                            for (int i = 0; i < clickTracker.size(); i++) {
                                if (!TextUtils.isEmpty(clickTracker.get(i))) {
                                    String u = replaceMacros(clickTracker.get(i));
                                    HttpTask task = new HttpTask();
                                    TaskUtil.startTask(null, null, TaskUtil.Type.background, task, u, null);
                                }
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
        coverView = (SimpleDraweeView) findViewById(R.id.ad_iv_cover);
    }

    /**
     * Only observes touches: it returns the parent's decision, so children and the click listener
     * still get the events. Coordinates are kept for one source mark only, and adData must be
     * bound before the first touch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (adData.getAdSourceMark() != null && adData.getAdSourceMark().equals("讯飞")){
                    downX = ev.getX();
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (adData.getAdSourceMark() != null && adData.getAdSourceMark().equals("讯飞")){
                    upX = ev.getX();
                    upY = ev.getY();
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
