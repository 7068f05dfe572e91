/*
 * Shows a third-party video ad and sends its tracking requests. bindAd stores the ad, fills the
 * poster, title and subtitle, and, when the ad's stop flag is set, starts playback from a cached
 * file or the network and launches a thread that polls the play position every 500 ms. That thread
 * changes no views itself; it posts numbered messages to uiHandler, which switches the poster,
 * play button and stop button. Flags on the ThirdAdData object let display, start, midpoint,
 * completion and click tracking fire once per ad object. Touch coordinates recorded while
 * intercepting events are substituted into tracking URLs.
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
import com.android.baseapp.data.ThirdAdData;
import com.android.baseapp.utils.AsyncVidoTask;
import com.android.baseapp.widget.CustomVideoView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.task.HttpTask;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.TaskUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AdsVideoLayout extends LinearLayout {

    /**
     * Kept for starting activities from openWebPage and the deeplink click path.
     */
    private final Context context;
    private SimpleDraweeView posterView;
    private TextView contentView;
    private TextView titleView;
    private ImageView playImage;
    private CustomVideoView videoView;
    /**
     * Null until bindAd runs; onInterceptTouchEvent and the media listeners dereference it
     * unchecked, so the ad must be bound before touches or playback callbacks arrive.
     */
    private ThirdAdData ad;
    private TextView stopView;
    // 是否正在循环
    private boolean loopRunning = false;
    // 当点击时候的X坐标
    private double touchDownX;

    // 当点击时候的Y坐标
    private double touchDownY;

    // 点击离开时候的X坐标
    private double touchUpX;

    // 点击离开时候的Y坐标
    private double touchUpY;

    public AdsVideoLayout(Context context) {
        super(context);
        this.context = context;
    }

    public AdsVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AdsVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 获取一个view在父容器中的位置
     *
     * @param child
     * @return
     */
    private int indexOfChildView(View child, ViewGroup parentView) {
        // Linear scan by identity; if the child is not found the result equals getChildCount(), so
        // callers then loop over no siblings.
        int index;
        for (index = 0; index < parentView.getChildCount(); index++)
            if (parentView.getChildAt(index) == child) {
                break;
            }
        return index;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Coordinates are relative to this layout and are stored only for one specific source
        // mark. The call always returns the superclass result, so recording never steals events
        // from children.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (ad.getAdSourceMark()!=null &&ad.getAdSourceMark().equals("\u8baf\u98de"
                )) {
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (ad.getAdSourceMark()!=null &&ad.getAdSourceMark().equals("\u8baf\u98de"
                )) {
                    touchUpX = event.getX();
                    touchUpY = event.getY();
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * @param type 报告类型
     *             <p>
     *             本节点针对于第三方的广告视频,动态计算然后上报相关的url
     */
    // 报告
    private void reportEvent(int type) {
        // A null ad skips reporting; otherwise the matching entries are picked out in
        // sendReportsOfType.
        if (ad != null && ad.getVideo().getReportUrl().size() >= 0) {
            sendReportsOfType(type);
        }
    }

    /**
     * 本条广告跳转
     *
     * @param url 广告显示的链接
     */
    private void openWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.KeyStatus.KEY.value, url);
        bundle.putString(Constant.KeyStatus.TITLE.value, "ad");
        bundle.putSerializable(Constant.KeyStatus.AD.value, ad);
        IntentUtil.redirect(context, WebViewActivity.class, bundle);
    }

    /**
     * 操作视频播放
     */
    private void prepareVideo() {
        // 是否含有视频url
        if (ad.getVideo().getUrl() != null && !ad.getVideo().getUrl().equals("")) {
            playCachedVideo();
            setVideoListeners();
        }
    }

    /**
     * 第三方的上报,根据type 替换宏后请求相关的url
     */
    private void sendReportsOfType(int type) {
        // Types used by callers are 0 at first prepare, 1 at the midpoint and 2 at completion.
        // Every entry whose type matches and whose URL is non-empty is sent, so with entries
        // {0,a}, {1,b}, {0,c} a type-0 report sends a and c; other type values send nothing.
        for (int i = 0; i < ad.getVideo().getReportUrl().size(); i++) {
            if (type == ad.getVideo().getReportUrl().get(i).getType()) {
                if (type == 0 && !TextUtils.isEmpty(ad.getVideo().getReportUrl().get(i).getUrl())) {
                    sendTrackingRequest(replaceMacros(ad.getVideo().getReportUrl().get(i).getUrl()));
                }else if (type == 1 && !TextUtils.isEmpty(ad.getVideo().getReportUrl().get(i).getUrl())) {
                    sendTrackingRequest(replaceMacros(ad.getVideo().getReportUrl().get(i).getUrl()));
                }else if (type == 2 && !TextUtils.isEmpty(ad.getVideo().getReportUrl().get(i).getUrl())) {
                    sendTrackingRequest(replaceMacros(ad.getVideo().getReportUrl().get(i).getUrl()));
                }
            }
        }
    }

    /**
     * 请求网络上报
     *
     * @param trackingUrl
     */
    private void sendTrackingRequest(String trackingUrl) {
        // Fire-and-forget background request; the response is not examined.
        HttpTask task = new HttpTask();
        TaskUtil.startTask(null, null, TaskUtil.Type.background, task, trackingUrl, null);
    }

    private String replaceMacros(String url) {
        String processedUrl;
        // For one specific source mark only "$TS" is replaced, with the current epoch
        // milliseconds. All other sources get the four touch placeholders replaced with the
        // recorded doubles, e.g. 120.5 becomes "120.5"; a coordinate never recorded becomes "0.0".
        if ("inmobi".equals(ad.getAdSourceMark())) {
            processedUrl = url.replace("$TS", System.currentTimeMillis() + "");
        } else {
            processedUrl = url.replace("IT_CLK_PNT_DOWN_X", touchDownX + "").replace("IT_CLK_PNT_DOWN_Y", touchDownY + "").replace("IT_CLK_PNT_UP_X", touchUpX + "").replace("IT_CLK_PNT_UP_Y", touchUpY + "");
        }
        return processedUrl;
    }

    /**
     * 进行视频的设置
     */
    private void setVideoListeners() {
        // The error listener resets the saved position to 0, so a later play request restarts from
        // the network URL, and posts message 1 to show the poster and play button again. Returning
        // true marks the error as handled.
        try {
            // 设定错误监听
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ad.setSetCurrentPosition(0);
                    uiHandler.sendEmptyMessage(1);
                    return true;
                }
            });
        } catch (Exception e) {
            ad.setSetCurrentPosition(0);
            uiHandler.sendEmptyMessage(1);
        }

        // 视频准备好的时候的监听
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // After preparation, if nothing is playing and the poster was hidden, the idle
                // look (poster and play button, no stop button) is restored.
                if (!mp.isPlaying() && posterView.getVisibility() == View.GONE) {
                    playImage.setVisibility(VISIBLE);
                    posterView.setVisibility(VISIBLE);
                    stopView.setVisibility(GONE);
                }
                try {
                    // Display tracking is guarded by the ad's displayed flag and the start event
                    // by isPalyFront, so repeated preparations send each only once; any exception
                    // here is discarded so playback is unaffected.
                    reportDisplay(ad);
                    if (!ad.isPalyFront()) {
                        ad.setPalyFront(true);
                        reportEvent(0);
                    }
                } catch (Exception e) {
                }
            }
        });

        // 播放完成回调
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion is reported once per ad object. The position is reset so the next
                // play starts fresh, message 1 restores the poster, stopPlayback ends the player,
                // the loop flag drops, and the file is prefetched for a cached replay.
                if (!ad.isPlayComplete()) {
                    ad.setPlayComplete(true);
                    reportEvent(2);
                }
                ad.setSetCurrentPosition(0);
                uiHandler.sendEmptyMessage(1);
                videoView.stopPlayback();
                loopRunning = false;
                prefetchVideo();
            }
        });
    }

    /**
     * Runs on its own thread and downloads only when AsyncVidoTask has no local path for the URL,
     * so a later playCachedVideo can play from disk.
     */
    private void prefetchVideo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ad != null && AsyncVidoTask.path(ad.getVideo().getUrl()) == null) {
                    AsyncVidoTask.getImageURI(ad.getVideo().getUrl());
                }
            }
        }).start();
    }

    /**
     * 动态的判断广告是否在窗口中可以显示
     */
    private boolean isAdVisible() {
        // Returns true when the ad should be treated as not viewable: not fully inside the window,
        // an ancestor not VISIBLE, or a sibling drawn after it intersecting. For example, a 300 px
        // tall layout with only 200 px on screen fails the height check and returns true. False
        // comes back only when every check up the parent chain passes.
        Rect currentViewRect = new Rect();
        boolean currentVisible = getGlobalVisibleRect(currentViewRect);

        // 判断控件的高是否显示完全
        boolean heightVisible = currentViewRect.bottom - currentViewRect.top >= this.getMeasuredHeight();

        // 判断当前的控件的宽度
        boolean widthVisible = currentViewRect.right - currentViewRect.left >= this.getMeasuredWidth();

        // 是否全部显示出来
        boolean totalViewVisible = currentVisible && heightVisible && widthVisible;

        if (!totalViewVisible) {
            return true; // 未完全显示
        }

        View currentView = AdsVideoLayout.this;

        // 如果父容器存在,且是ViewGroup,则逐级向上判断
        while (currentView.getParent() instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) currentView.getParent();
            if (parentView.getVisibility() != VISIBLE) {
                return true; // 父控件不可见
            }

            // 得到子View的数量
            int childViewsCount = parentView.getChildCount();
            int viewIndex = indexOfChildView(currentView, (ViewGroup) currentView.getParent());

            // 从当前位置到子view的数量,判断是否可见
            for (int i = viewIndex + 1; i < childViewsCount; i++) {
                Rect viewRect = new Rect();
                getGlobalVisibleRect(viewRect);
                View otherView = parentView.getChildAt(i);

                // 得到这个View的可见矩形的可见尺寸
                Rect otherViewRect = new Rect();
                otherView.getGlobalVisibleRect(otherViewRect);

                // 如果直接矩形相交,则表示重叠
                if (Rect.intersects(viewRect, otherViewRect)) {
                    return true;
                }
            }
            // Repeat the test one level higher until the parent is no longer a ViewGroup.
            currentView = parentView;
        }
        return false;
    }

    /**
     * 播放缓存的视频
     */
    private void playCachedVideo() {
        // A cached file path takes precedence; without one the network URL is streamed.
        if (AsyncVidoTask.path(ad.getVideo().getUrl()) != null) {
            videoView.setVideoPath(AsyncVidoTask.path(ad.getVideo().getUrl()));
            videoView.start();
        } else {
            playNetworkVideo();
        }
    }

    /**
     * 播放网络视频
     */
    private void playNetworkVideo() {
        // Empty or null URL leaves the player untouched.
        if (ad.getVideo().getUrl() == null || ad.getVideo().getUrl().equals("")) {
            return;
        }
        Uri videoUri = Uri.parse(ad.getVideo().getUrl());
        videoView.setVideoURI(videoUri);
        videoView.start();
    }

    // 程序内部维护的UiHandler
    private Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // startProgressLoop sets the stop flag and this clears it, so the hide step
                    // runs once per loop start even though the thread posts 0 every half second.
                    if (!ad.isStop()) {
                        return;
                    }
                    ad.setStop(false);
                    posterView.setVisibility(View.GONE);
                    playImage.setVisibility(GONE);
                    break;
                case 1:
                    if (videoView == null) {
                        return;
                    }
                    loopRunning = false;
                    videoView.pause();

                    ad.setStop(false);
                    playImage.setVisibility(VISIBLE);
                    posterView.setVisibility(View.VISIBLE);
                    stopView.setVisibility(View.GONE);
                    return;
                case 2:
                    try {
                        // If reading the position throws IllegalStateException, playback is
                        // stopped and the position reset, so the next resume reloads from the
                        // network.
                        if (videoView != null && videoView.isPlaying()) {
                            ad.setSetCurrentPosition(videoView.getCurrentPosition());
                        }
                    } catch (IllegalStateException e) {
                        ad.setSetCurrentPosition(0);
                        videoView.stopPlayback();
                    }
                    loopRunning = false;
                    videoView.pause();

                    ad.setStop(false);
                    playImage.setVisibility(VISIBLE);
                    posterView.setVisibility(GONE);
                    stopView.setVisibility(View.GONE);
                    return;
                case 3:
                    // A saved position of 0 means no progress to resume, so the video is loaded
                    // again from its URL; otherwise playback starts and seeks to the saved
                    // milliseconds.
                    if (ad.getSetCurrentPosition() == 0) {
                        playNetworkVideo();
                        return;
                    } else {
                        videoView.start();
                        videoView.seekTo(ad.getSetCurrentPosition());
                        playImage.setVisibility(GONE);
                        posterView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    return;
            }
            // Reached only from cases 0 and 3, showing the stop button while the video plays.
            stopView.setVisibility(VISIBLE);
        }
    };

    /**
     * 暂停视频
     */
    public void pauseVideo() {
        // Goes through the handler, so it can be called from any thread.
        uiHandler.sendEmptyMessage(1);
    }

    /**
     * 开启循环
     */
    private void startProgressLoop() {
        // Each call starts a new thread and sets the stop flag that message 0 later clears.
        // Exceptions while starting are discarded.
        try {
            loopRunning = true;
            ad.setStop(true);
            new Thread() {
                public void run() {
                    while (loopRunning) {
                        // 等待500ms
                        try {
                            sleep(500);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        // 得到当前的播放时间
                        int newPosition = 0;
                        try {
                            if (videoView != null && videoView.isPlaying()) {
                                newPosition = videoView.getCurrentPosition();
                            }
                        } catch (IllegalStateException e) {
                        }
                        // Only positive positions overwrite the saved one, so a paused or
                        // not-yet-playing player keeps the last known position for resuming.
                        if (newPosition > 0) {
                            ad.setSetCurrentPosition(newPosition);
                        }
                        if (newPosition > 1) {
                            // 当开始放视频的时候隐藏播放按钮,发送通知
                            uiHandler.sendEmptyMessage(0);
                        }
                        // 当等于视频的一半的时候进行上报
                        if (newPosition / 1000 >= ad.getVideo().getDuration() / 2 && !ad.isPlayback()) {
                            // Midpoint test compares whole seconds played with half the duration
                            // using integer division, so it assumes the duration is in seconds.
                            // With a duration of 30, a position of 15200 ms gives 15 >= 15 and
                            // fires once; the playback flag blocks repeats. After this the loop
                            // checks isAdVisible and, when it returns true, stops itself and posts
                            // message 1.
                            ad.setPlayback(true);
                            reportEvent(1);
                        }
                        // 在视频播放过程中判断广告的显示状态，不满足时暂停当前播放，发送通知
                        if (isAdVisible()) {
                            // 终止循环
                            loopRunning = false;
                            // 暂停播放
                            uiHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }.start();
        } catch (Exception e) {
        }
    }

    // 报告展示
    public void reportDisplay(ThirdAdData mThirdAdData) {
        // Sent only while the ad's displayed flag is false; the flag is set inside the loop, so
        // later calls for the same ad send nothing. Each non-empty tracker URL is
        // macro-substituted before its request.
        if (mThirdAdData != null && mThirdAdData.getDisplayTracker().size() > 0 && !mThirdAdData.isDisplayed()) {
            for (int i = 0; i < mThirdAdData.getDisplayTracker().size(); i++) {
                mThirdAdData.setDisplayed(true);
                if (!TextUtils.isEmpty(mThirdAdData.getDisplayTracker().get(i))) {
                    String processedUrl = replaceMacros(mThirdAdData.getDisplayTracker().get(i));
                    TaskUtil.startTask(null, null, new HttpTask(), processedUrl, null);
                }
            }
        }
    }

    /**
     * 适配广告对象到布局
     */
    public void bindAd(ThirdAdData mThirdAdData, boolean isReportDisplay) {
        // Any exception during binding is discarded, which can leave views partly filled. An ad
        // with no video URL hides the whole layout.
        try {
            this.ad = mThirdAdData;
            if (TextUtils.isEmpty(mThirdAdData.getVideo().getUrl())) {
                // 没有视频
                setVisibility(View.GONE);
                return;
            }
            setVisibility(VISIBLE);
            posterView.setVisibility(VISIBLE);

            // The stop flag gates automatic playback: only then are the poster loaded, the video
            // started and the polling loop launched.
            if (ad.isStop()) {
                posterView.setImageURI(Uri.parse(mThirdAdData.getVideo().getBg()));
                prepareVideo();
                startProgressLoop();
            }
            titleView.setText(mThirdAdData.getTitle());
            contentView.setText(mThirdAdData.getSubTitle());

            // 只有真正展示的时候上报
            if (isReportDisplay) {
                if (ad != null) {
                    reportDisplay(ad);
                }
            }
            // Replaces any listener from an earlier bind, so clicks always act on the most
            // recently bound ad.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.setAwaken(true);
                    String url = "";
                    // deeplink 已直接打开时不再跳转网页
                    boolean deeplinkOpened = false;
                    if (ad.getDeeplinkUrl() != null && !ad.getDeeplinkUrl().isEmpty()) {
                        // An http or https deeplink is opened in the in-app web page; any other
                        // scheme is launched with ACTION_VIEW. NEW_TASK lets the start work from a
                        // non-activity context. If the launch throws, the landing URL is opened
                        // instead.
                        if (ad.getDeeplinkUrl().toLowerCase().startsWith("http") || ad.getDeeplinkUrl().toLowerCase().startsWith("https")) {
                            // 使用webView访问http
                            url = ad.getDeeplinkUrl();
                        }else {
                            // 非http协议的deeplink,尝试直接打开
                            try {
                                Uri startUri = Uri.parse(ad.getDeeplinkUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, startUri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                EventBus.a().e(new AdClickEvent("1", ad));
                                deeplinkOpened = true;
                            }catch (Exception e){
                                url = ad.getLandingUrl();
                            }
                        }
                    } else {
                        url = ad.getLandingUrl();
                    }
                    if (!deeplinkOpened) {
                        openWebPage(url);
                    }
                    // Click trackers are sent once per ad object regardless of which navigation
                    // path ran above.
                    if (!ad.isClicked()) {
                        ad.setClicked(true);
                        List<String> clickTracker = ad.getClickTracker();
                        // 触发点击上报
                        if (clickTracker != null && clickTracker.size() > 0) {
                            for (int j = 0; j < clickTracker.size(); j++) {
                                if (!TextUtils.isEmpty(clickTracker.get(j))) {
                                    String processedUrl = replaceMacros(clickTracker.get(j));
                                    HttpTask itTask = new HttpTask();
                                    TaskUtil.startTask(null, null, TaskUtil.Type.background, itTask, processedUrl, null);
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
        // Child views are looked up by id after inflation; the layout XML must contain all six,
        // since the listeners below dereference them.
        videoView = (CustomVideoView) findViewById(R.id.ads_video_layout_vodie_view);
        stopView = (TextView) findViewById(R.id.ads_video_layout_stop_tv);
        posterView = (SimpleDraweeView) findViewById(R.id.ads_video_layout_vodie_sdv);
        titleView = (TextView) findViewById(R.id.ads_video_layout_title_tv);
        contentView = (TextView) findViewById(R.id.ads_video_layout_content_tv);
        playImage = (ImageView) findViewById(R.id.ads_video_layout_vodie_im);
        playImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts resume only when not already playing, but starts the polling loop on every
                // tap.
                if (videoView == null) {
                    return;
                }
                if (!videoView.isPlaying()) {
                    uiHandler.sendEmptyMessage(3);
                }
                startProgressLoop();
            }
        });
        stopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }
                // Pausing happens only while playing, so taps on a stopped video do nothing.
                if (videoView.isPlaying()) {
                    uiHandler.sendEmptyMessage(2);
                }
            }
        });
    }
}
