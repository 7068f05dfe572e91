/*
 * Plays a third-party video ad with a cover image, a play button and a stop label, and reports
 * display, start, midpoint, completion and click trackers. onFinishInflate must run first to find
 * the child views and wire the play and stop controls. bindAd then stores the ad; if the ad's stop
 * flag is set, it loads the cover, starts the video and launches a polling thread. That thread
 * posts numbered messages to the handler instead of changing views, and the handler switches the
 * cover, button and label and pauses or resumes the player. The stop flag, saved position and
 * once-only report flags live on the ad object, so a rebound ad resumes from its saved position
 * and does not report twice.
 */
package com.android.baseapp.thirdAD;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.WebViewActivity;
import com.android.baseapp.config.Constant;
import com.android.baseapp.event.AdClickEvent;
import com.android.baseapp.data.ADVideoData;
import com.android.baseapp.data.ThirdAdData;
import com.android.baseapp.widget.CustomVideoView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.task.HttpTask;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.TaskUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AdsOpenVideoLayout extends LinearLayout {
    private final Context context;
    private SimpleDraweeView coverView;
    private ImageView playButton;
    private TextView stopText;
    private CustomVideoView videoView;
    private ThirdAdData adData;
    /**
     * Loop condition of the monitor thread. Messages 1 and 2 clear it, completion clears it, and
     * so does the monitor itself when the view is hidden or covered.
     */
    private boolean playing = false;
    private double downX;
    private double downY;
    private double upX;
    private double upY;
    /**
     * Message codes: 0 switches to the playing UI, 1 is a full pause with the cover shown, 2 is a
     * user pause that leaves the frame visible, and 3 plays or resumes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The stop flag makes this run once per monitor start, although the monitor sends
                // 0 every half second once the position passes 1 ms.
                if (!adData.isStop()) {
                    return;
                }
                adData.setStop(false);
                coverView.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                stopText.setVisibility(View.VISIBLE);
            } else if (msg.what == 1) {
                // Does not touch the saved position; callers that want a restart from the
                // beginning zero it first.
                playing = false;
                videoView.pause();
                adData.setStop(false);
                playButton.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
                stopText.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                // Saves the position for message 3 to seek back to. If the player is in an illegal
                // state, the position is zeroed and playback released, so the next play starts
                // over through startPlayback.
                try {
                    if (videoView != null && videoView.isPlaying()) {
                        int pos = videoView.getCurrentPosition();
                        adData.setSetCurrentPosition(pos);
                    }
                } catch (IllegalStateException e) {
                    adData.setSetCurrentPosition(0);
                    videoView.stopPlayback();
                }
                playing = false;
                videoView.pause();
                adData.setStop(false);
                playButton.setVisibility(View.VISIBLE);
                // Unlike message 1, the cover stays hidden, so the paused frame stays on screen.
                coverView.setVisibility(View.GONE);
                stopText.setVisibility(View.GONE);
            } else if (msg.what == 3) {
                // A position of 0 means never started or reset, so the URI is set again and play
                // starts from the beginning. Otherwise the player resumes and seeks; a saved 12500
                // ms resumes at 12.5 s.
                if (adData.getSetCurrentPosition() == 0) {
                    startPlayback();
                } else {
                    videoView.start();
                    videoView.seekTo(adData.getSetCurrentPosition());
                    playButton.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                    stopText.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    public AdsOpenVideoLayout(Context context) {
        super(context);
        this.context = context;
    }

    public AdsOpenVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AdsOpenVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Compares by identity. If the view is not a child, it returns the child count, so the
     * caller's sibling loop starts past the end and checks nothing.
     */
    private int getChildIndex(View child, ViewGroup parent) {
        for (int index = 0; index < parent.getChildCount(); index++) {
            if (parent.getChildAt(index) == child) {
                return index;
            }
        }

        return parent.getChildCount();
    }

    /**
     * Runs reportTrackers only when an ad is bound. Type 0 is sent on the first prepare, 1 at half
     * the duration and 2 on completion, each gated by its own flag on the ad.
     */
    private void reportByType(int type) {
        if (adData != null && adData.getVideo().getReportUrl().size() >= 0) {
            reportTrackers(type);
        }
    }

    private void openLandingPage(String url) {
        Bundle data = new Bundle();
        data.putString(Constant.KeyStatus.KEY.value, url);
        data.putString(Constant.KeyStatus.TITLE.value, "ad");
        data.putSerializable(Constant.KeyStatus.AD.value, adData);
        IntentUtil.redirect(context, WebViewActivity.class, data);
    }

    /**
     * Does nothing for a null or empty URL; otherwise it starts playback and then attaches the
     * player listeners.
     */
    private void prepareVideo() {
        if (adData.getVideo().getUrl() != null && !adData.getVideo().getUrl().equals("")) {
            playVideo();
            bindPlayerListeners();
        }
    }

    /**
     * Sends every entry whose type equals the requested one and whose URL is not empty. Other
     * types never get a URL and send nothing. With entries of types 0, 1, 0, a call with 0 sends
     * two requests.
     */
    private void reportTrackers(int type) {
        for (int index = 0; index < adData.getVideo().getReportUrl().size(); index++) {
            String url = "";

            if (type == ((ADVideoData.ReportUrlData) adData.getVideo().getReportUrl().get(index)).getType()) {
                if (type == 0) {
                    if (!TextUtils.isEmpty(((ADVideoData.ReportUrlData) adData.getVideo().getReportUrl().get(index)).getUrl())) {
                        url = ((ADVideoData.ReportUrlData) adData.getVideo().getReportUrl().get(index)).getUrl();
                    }
                } else if (type == 1) {
                    if (!TextUtils.isEmpty(((ADVideoData.ReportUrlData) adData.getVideo().getReportUrl().get(index)).getUrl())) {
                        url = ((ADVideoData.ReportUrlData) adData.getVideo().getReportUrl().get(index)).getUrl();
                    }
                } else if (type == 2) {
                    if (!TextUtils.isEmpty(((ADVideoData.ReportUrlData) adData.getVideo().getReportUrl().get(index)).getUrl())) {
                        url = ((ADVideoData.ReportUrlData) adData.getVideo().getReportUrl().get(index)).getUrl();
                    }
                }

                if (!TextUtils.isEmpty(url)) {
                    sendTrackerUrl(replaceMacros(url));
                }
            }
        }
    }

    /**
     * Each tracker request runs as a background task, and its result is not used here.
     */
    private void sendTrackerUrl(String url) {
        HttpTask task = new HttpTask();
        TaskUtil.startTask(null, null, TaskUtil.Type.background, task, url, null);
    }

    // Fills the tracking URL placeholders with a timestamp or the recorded touch coordinates
    private String replaceMacros(String url) {
        // One source mark gets only the timestamp; every other ad gets the recorded touch
        // coordinates.
        if ("inmobi".equals(adData.getAdSourceMark())) {
            return url.replace("$TS", System.currentTimeMillis() + "");
        }
        return url.replace("IT_CLK_PNT_DOWN_X", "" + downX).replace("IT_CLK_PNT_DOWN_Y", "" + downY).replace("IT_CLK_PNT_UP_X", "" + upX)
                .replace("IT_CLK_PNT_UP_Y", "" + upY + "");
    }

    private void bindPlayerListeners() {
        try {
            // Returning true marks the error as handled; the listener zeros the position and
            // resets the UI through message 1.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    adData.setSetCurrentPosition(0);
                    handler.sendEmptyMessage(1);

                    return true;
                }
            });
        } catch (Exception e) {
            adData.setSetCurrentPosition(0);
            handler.sendEmptyMessage(1);
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A video that is prepared but not playing, with the cover hidden, gets the cover
                // and play button back so the view is not left blank.
                if (!mp.isPlaying() && coverView.getVisibility() == View.GONE) {
                    playButton.setVisibility(View.VISIBLE);
                    coverView.setVisibility(View.VISIBLE);
                    stopText.setVisibility(View.GONE);
                }

                try {
                    // Display and start trackers fire on prepare, not on bind. Exceptions are
                    // swallowed so a tracker failure does not break the player callback.
                    trackDisplay(adData);

                    if (!adData.isPalyFront()) {
                        adData.setPalyFront(true);
                        reportByType(0);
                    }
                } catch (Exception e) {

                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The completion tracker fires once per ad. The position is then zeroed so the
                // next play starts from the beginning.
                if (!adData.isPlayComplete()) {
                    adData.setPlayComplete(true);
                    reportByType(2);
                }

                adData.setSetCurrentPosition(0);
                handler.sendEmptyMessage(1);
                videoView.stopPlayback();
                playing = false;
            }
        });
    }

    private boolean isVisibleOnScreen() {
        // Despite its name, this returns true when the layout is not fully on screen, when an
        // ancestor is not VISIBLE, or when a later sibling overlaps it.
        Rect containerRect = new Rect();
        boolean globalVisible = this.getGlobalVisibleRect(containerRect);

        // If the visible rect is smaller than the measured size, part of the view is clipped; a
        // 600 px tall view with only 450 px visible counts as off screen.
        boolean offscreenVertically = (containerRect.bottom - containerRect.top) < this.getMeasuredHeight();
        boolean offscreenHorizontally = (containerRect.right - containerRect.left) < this.getMeasuredWidth();

        boolean visible = globalVisible && !offscreenVertically && !offscreenHorizontally;

        if (!visible) {
            return true;
        }

        ViewGroup parent;
        View currentView = this;

        // Walk up the hierarchy and check whether a later sibling overlaps this view
        while (currentView.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) currentView.getParent();

            if (parent.getVisibility() != VISIBLE) {
                return true;
            }

            // Only siblings drawn after this one, at a higher index, can cover it, so the scan
            // starts just after its index.
            int startIndex = getChildIndex(currentView, parent) + 1;

            for (int i = startIndex; i < parent.getChildCount(); i++) {
                Rect viewRect = new Rect();
                this.getGlobalVisibleRect(viewRect);
                View otherView = parent.getChildAt(i);
                Rect otherViewRect = new Rect();
                otherView.getGlobalVisibleRect(otherViewRect);

                if (Rect.intersects(viewRect, otherViewRect)) {
                    return true;
                }
            }

            currentView = parent;
        }

        return false;
    }

    private void playVideo() {
        startPlayback();
    }

    /**
     * Sets the URI again each time, so playback starts from the beginning; message 3 uses this
     * only when no position is saved.
     */
    private void startPlayback() {
        if (adData.getVideo().getUrl() != null && !adData.getVideo().getUrl().equals("")) {
            videoView.setVideoURI(Uri.parse(adData.getVideo().getUrl()));
            videoView.start();
        }
    }

    /**
     * Sets playing and the stop flag, then polls the player every 500 ms on a new thread until
     * playing is cleared. Each call starts its own thread.
     */
    private void startProgressMonitor() {
        try {
            playing = true;
            adData.setStop(true);

            Thread monitor = new Thread() {
                @Override
                public void run() {
                    while (playing) {
                        try {
                            // An interrupt is printed and the loop carries on, so only clearing
                            // playing ends it.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        int position = 0;

                        try {
                            if (videoView != null && videoView.isPlaying()) {
                                position = videoView.getCurrentPosition();
                            }
                        } catch (IllegalStateException e) {
                            position = 0;
                        }

                        // Positions are in milliseconds. A positive reading is saved so a pause or
                        // rebind can resume there, and one above 1 ms sends message 0.
                        if (position > 0) {
                            adData.setSetCurrentPosition(position);
                        }

                        if (position > 1) {
                            handler.sendEmptyMessage(0);
                        }

                        // The position is converted to whole seconds and compared with half the
                        // duration; with a duration of 30, position 15000 gives 15 >= 15 and sends
                        // the type 1 trackers once.
                        if (((position / 1000) >= (adData.getVideo().getDuration() / 2)) && !adData.isPlayback()) {
                            adData.setPlayback(true);
                            reportByType(1);
                        }

                        // When the view is clipped, covered by a later sibling or inside a hidden
                        // parent, the loop stops and message 1 resets the UI.
                        if (isVisibleOnScreen()) {
                            playing = false;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            };

            monitor.start();
        } catch (Exception e) {

        }
    }

    /**
     * Public pause: a full reset through message 1 that keeps the saved position.
     */
    public void pausePlayback() {
        handler.sendEmptyMessage(1);
    }

    /**
     * Same once-per-ad display tracking as the image layout: the flag set in the loop stops
     * repeats, and a null ad or empty list does nothing.
     */
    public void trackDisplay(ThirdAdData ad) {
        if (ad != null && ad.getDisplayTracker().size() > 0 && !ad.isDisplayed()) {

            for (int i = 0; i < ad.getDisplayTracker().size(); i++) {

                ad.setDisplayed(true);

                if (!TextUtils.isEmpty((String) ad.getDisplayTracker().get(i))) {
                    String url = replaceMacros((String) ad.getDisplayTracker().get(i));
                    TaskUtil.startTask(null, null, new HttpTask(), url, null);
                }
            }
        }

    }

    /**
     * Hides the whole layout when the video URL is empty. Autoplay starts only while the ad's stop
     * flag is set, so rebinding an ad that has already played shows the cover and click handling
     * without restarting it. Any exception thrown here is swallowed.
     */
    public void bindAd(ThirdAdData ad, boolean tea) {
        try {
            adData = ad;

            if (TextUtils.isEmpty(ad.getVideo().getUrl())) {
                setVisibility(GONE);
                return;
            }

            setVisibility(VISIBLE);
            coverView.setVisibility(View.VISIBLE);
            if (adData.isStop()) {
                coverView.setImageURI(Uri.parse(ad.getVideo().getBg()));
                prepareVideo();
                startProgressMonitor();
            }

            // Every bound ad with a video is clickable here, with the same deeplink, landing page
            // and once-only click tracking rules as the image layout.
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
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // CLEAR_TASK with NEW_TASK starts the target in a fresh task from
                                // a non-activity context; a throw falls back to the landing URL.
                                context.startActivity(intent);

                                EventBus.getDefault().post(new AdClickEvent("1", adData));
                                openedDeeplink = true;

                            } catch (Exception e) {
                                url = adData.getLandingUrl();
                            }
                        }
                    }

                    if (!openedDeeplink) {
                        openLandingPage(url);
                    }

                    // Each tap opens the target, but click trackers fire only on the first click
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
        } catch (Exception e) {

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        videoView = (CustomVideoView) findViewById(R.id.ads_open_video_layout_vodie_view);
        coverView = (SimpleDraweeView) findViewById(R.id.ads_open_video_layout_vodie_sdv);
        stopText = (TextView) findViewById(R.id.ads_open_video_layout_stop_tv);
        playButton = (ImageView) findViewById(R.id.ads_open_video_layout_vodie_im);
        // Message 3 is sent only when the player is idle, but a new monitor thread is started on
        // every tap.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }

                if (!videoView.isPlaying()) {
                    handler.sendEmptyMessage(3);
                }

                startProgressMonitor();

            }
        });

        // Pauses through message 2 only while the video is playing; taps at other times do
        // nothing.
        stopText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }

                if (videoView.isPlaying()) {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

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
