/*
 * Shows the launch splash ad: it requests ad data, plays the ad video from a local cache or over
 * WIFI, reports tracking events, and then moves to the jump target. onCreate reads the optional
 * jump target from the Intent and requests the ad, and success parses ThirdAdData and hands it to
 * initToolbar to play or exit. While a video plays, a polling thread checks playback position for
 * the half-way report and posts to progressHandler, which reveals the skip countdown once.
 * adData's displayed, start, half, complete and click flags make each report fire at most once.
 * Every failure path ends in jumpToTarget.
 */
package com.android.baseapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.payment.CountDownProgressView;
import com.android.baseapp.WebSchemeRedirect;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.Constant;
import com.android.baseapp.data.ADClientBean;
import com.android.baseapp.data.ThirdAdData;
import com.android.baseapp.utils.AsyncVidoTask;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.DeviceUtil;
import com.android.baseapp.utils.NetWorkUtils;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.widget.CustomVideoView;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 闪屏界面
 */
public class WelcomeVideoActivity extends BaseActivity implements View.OnClickListener, ReturnDataInterface {

    private CustomVideoView videoView;//播放器
    /**
     * Keeps the polling thread started in onPrepared looping. Completion and onDestroy set it
     * false to end that loop.
     */
    private boolean playing = false;//播放器是否在播放
    private boolean videoReady = false;//视频或者图片是否就绪
    private TextView promptText;//提示文本
    private TextView adText;//广告文字标签
    /**
     * Optional deep-link target from the launching Intent. When null, jumpToTarget opens
     * MainActivity instead.
     */
    private String jumpAddress;//跳转地址
    private ThirdAdData adData; //广告信息
    private RelativeLayout clickLayout;
    private String networkType;//网络连接类型
    private Bundle jumpExtras;
    private String jumpType;
    private RelativeLayout adImageLayout;
    private CountDownProgressView countDownView;
    /**
     * Values substituted into click-point macros by replaceMacros.
     */
    private double touchDownX;
    private double touchDownY;
    /**
     * Makes progressHandler set up the countdown only on the first message, even though the
     * polling thread posts one every 500 ms.
     */
    private boolean firstTick = true;
    /**
     * Time of the last back press, or 0 when the next press counts as a first press.
     */
    private long lastBackTime;
    private final int TIMEOUT_MS = 3 * 1000;
    private HttpRequestTask httpTask;

    /**
     * Handles messages posted by the polling thread once playback position passes 10 ms. Only the
     * first one shows the countdown and ad label, hides the image layout and enables ad clicks.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (firstTick) {
                firstTick = false;
                //倒计时显示时长为视频时长减去2秒
                countDownView.setVisibility(View.VISIBLE);
                adText.setVisibility(View.VISIBLE);
                adImageLayout.setVisibility(View.GONE);
                clickLayout.setClickable(true);
                // Duration is treated as seconds. For a 15 s video this gives (15 - 2) * 1000 =
                // 13000 ms of countdown.
                countDownView.setCountDownTimeMillis((adData.getVideo().getDuration() - 2) * 1000);
                countDownView.startCountDown();
            }
        }
    };

    /**
     * 事件上报
     */
    private void reportEvent(int type) {
        // Requires adData to be set. reportByType then reads the video's report list, so
        // getVideo() must also be non-null.
        if (adData != null && adData.getVideo().getReportUrl().size() >= 0) {
            reportByType(type);
        }

    }

    /**
     * 事件上报
     */
    private void sendReport(String url) {
        // Fire-and-forget request with no listener and no params, run as a background task. Its
        // result is ignored.
        HttpRequestTask task = new HttpRequestTask();
        HashMap<String, String> params = null;
        TaskUtil.startTask(null, null, TaskUtil.Type.background, task, url, params);


    }


    /**
     * 事件上报
     */
    private void reportByType(int type) {
        String url;
        // Sends one request for each report entry whose type matches. For example, two type-1
        // entries with non-empty URLs give two requests. Types other than 0, 1 and 2 never send
        // anything.
        for (int i = 0; i < adData.getVideo().getReportUrl().size(); i++) {
            if (type == adData.getVideo().getReportUrl().get(i).getType()) {

                if (type == 0) {//播放开始
                    if (!TextUtils.isEmpty(adData.getVideo().getReportUrl().get(i).getUrl())) {
                        url = replaceMacros(adData.getVideo().getReportUrl().get(i).getUrl());

                        sendReport(url);
                    }
                } else if (type == 1) {//播放半时
                    if (!TextUtils.isEmpty(adData.getVideo().getReportUrl().get(i).getUrl())) {
                        url = replaceMacros(adData.getVideo().getReportUrl().get(i).getUrl());
                        sendReport(url);
                    }
                } else if (type == 2) {//播放完成
                    if (!TextUtils.isEmpty(adData.getVideo().getReportUrl().get(i).getUrl())) {
                        url = replaceMacros(adData.getVideo().getReportUrl().get(i).getUrl());
                        sendReport(url);
                    }
                }

            }
        }

    }

    /**
     * 根据广告数据开始播放，无视频时直接跳转
     */
    private void initToolbar() {
        // Any exception in choosing or starting playback also ends in jumpToTarget, so the splash
        // never stays stuck.
        try {
            if (adData != null) {
                if (adData.getVideo() != null) {
                    if (adData.getVideo().getUrl() == null || adData.getVideo().getUrl().equals("")) {
                        jumpToTarget();
                    } else {
                        playVideo();
                        // Listeners are attached right after start. Preparation is asynchronous,
                        // so onPrepared still reaches the one set here.
                        setupMediaListeners();
                    }
                } else {
                    jumpToTarget();
                }
            } else {
                jumpToTarget();
            }


        } catch (Exception e) {
            jumpToTarget();
        }

    }

    private void initViews() {

        // Links the screen's views and click listeners.
        videoView = (CustomVideoView) findViewById(R.id.activity_welcome_video_view);
        promptText = (TextView) findViewById(R.id.ac_weclcome_video_rompt_tv);
        adText = (TextView) findViewById(R.id.ac_weclcome_video_ad_tv);
        clickLayout = (RelativeLayout) findViewById(R.id.activity_welcome_video_relat);
        clickLayout.setOnClickListener(this);
        countDownView = (CountDownProgressView) findViewById(R.id.countdownProgressView);
        // Auto start is off so the countdown only starts from progressHandler, once the video is
        // actually playing.
        countDownView.setAutoStart(false);//倒计时关闭自动倒计时
        countDownView.setOnClickListener(this);
        // The ad area is not clickable until progressHandler enables it on the first playback
        // tick.
        clickLayout.setClickable(false);
        adImageLayout = (RelativeLayout) findViewById(R.id.activity_welcome_video_sdv);
    }


    /**
     * 替换上报地址中的宏
     */
    private String replaceMacros(String url) {
        // getAdSourceMark must be non-null here. For "inmobi" only $TS is replaced with the
        // current time in ms, while other sources get the four click-point placeholders.
        if (adData.getAdSourceMark().equals("inmobi")) {//这里有个时间戳的特例
            return url.replace("$TS", "" + System.currentTimeMillis());
        } else {
            // The doubles are turned into strings, so an untouched 0.0 coordinate appears in the
            // URL as "0.0".
            return url.replace("IT_CLK_PNT_DOWN_X", touchDownX + "")
                    .replace("IT_CLK_PNT_DOWN_Y", touchDownY + "")
                    .replace("IT_CLK_PNT_UP_X", touchDownX + "")
                    .replace("IT_CLK_PNT_UP_Y", touchDownY + "");
        }

    }

    private void requestAd() { //请求广告
        // POSTs device info as JSON to the ad endpoint. The response arrives in success, which
        // ignores the tag.
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Common/AdClient/getAdV4", null);
        HashMap<String, String> params = new HashMap<String, String>();
        ADClientBean deviceInfo = DeviceUtil.getADClient(this, "20");
        params.put("device_info", JsonUtil.objectToJsonString(deviceInfo, ADClientBean.class));
        params.put("force_type", "0");
        httpTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "1"));
        TaskUtil.startTask(this, null, httpTask, url, params);


    }

    private void playVideo() {
        try {
            // A non-null local path means the video is already cached, and it plays regardless of
            // network type.
            if (AsyncVidoTask.path(adData.getVideo().getUrl()) != null) {
                // 优先取本地视频，不在判断是否wifi情况
                countDownView.setVisibility(View.VISIBLE);
                promptText.setVisibility(View.VISIBLE);
                videoReady = true;
                // The cached path is looked up a second time here, not reused from the check
                // above.
                videoView.setVideoPath(AsyncVidoTask.path(adData.getVideo().getUrl()));
                videoView.start();
            } else {
                // 本地没视频，走网络
                if (networkType.equals("WIFI")) {
                    // While streaming, the image layout stays visible until progressHandler hides
                    // it on the first playback tick.
                    videoReady = false;
                    adImageLayout.setVisibility(View.VISIBLE);
                    playFromNetwork();
                } else {
                    // 走网络，又木有WiFi
                    // 进应用
                    jumpToTarget();
                }
            }
        } catch (Exception e) {
            jumpToTarget();
        }
    }

    private void setupMediaListeners() {
        try {
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and jumpToTarget runs only once from here.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    videoView.stopPlayback();
                    jumpToTarget();
                    return true;
                }
            });
        } catch (Exception e) {
            videoView.stopPlayback();
            jumpToTarget();
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    reportDisplay();//展示后上报数据
                    // The flag on adData makes the start report (type 0) fire at most once, even
                    // if the player prepares again.
                    if (!adData.isPalyFront()) {
                        adData.setPalyFront(true);
                        reportEvent(0);
                    }
                    // Polls position every 500 ms until playing is cleared by completion or
                    // onDestroy.
                    new Thread() {
                        public void run() {
                            playing = true;
                            while (playing) {
                                int currentPosition =
                                        videoView.getCurrentPosition();
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // The half-way report fires once, when the elapsed whole seconds
                                // reach half the duration. For a 20 s video that is at 10 s.
                                if ((currentPosition / 1000) >= (adData.getVideo().getDuration() / 2) &&
                                        !adData.isPlayback()) {
                                    adData.setPlayback(true);
                                    reportEvent(1);//播放半程
                                }
                                // Posts on every poll after playback passes 10 ms. progressHandler
                                // ignores all but the first.
                                if (currentPosition > 10) {
                                    progressHandler.sendEmptyMessage(0);
                                }
                            }
                        }
                    }.start();
                } catch (Exception e) {
                    jumpToTarget();
                }
            }
        });
        videoView
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The complete report (type 2) is guarded by a flag so it fires at most
                        // once.
                        if (!adData.isPlayComplete()) {
                            adData.setPlayComplete(true);
                            reportEvent(2);//播放完成
                        }

                        jumpToTarget();
                        // Clearing playing ends the polling loop, and prefetchImage then starts
                        // caching the video in the background.
                        playing = false;
                        prefetchImage();
                    }
                });


    }

    private void prefetchImage() {
        // Runs off the UI thread because getImageURI downloads or caches the video URL.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 在后台缓存视频
                if (adData != null) {
                    AsyncVidoTask.getImageURI(adData.getVideo().getUrl());
                }
            }
        }).start();
    }

    private void playFromNetwork() {
        // An empty URL returns without starting playback.
        if (adData.getVideo().getUrl() == null
                || adData.getVideo().getUrl().equals("")) {
            return;
        }
        videoView.setVideoURI(Uri.parse(adData.getVideo().getUrl()));
        videoView.start();
    }

    /**
     * 处理开屏点击
     */
    private void handleAdClick() {
        // jumpToTarget already starts the jump target and finishes, and the web page for the
        // landing URL is then opened on top with an empty title.
        jumpToTarget();
        String fullUrl = adData.getLandingUrl();
        Bundle extras = new Bundle();
        extras.putString(Constant.KeyStatus.KEY.value, fullUrl);
        extras.putString(Constant.KeyStatus.TITLE.value, "");
        IntentUtil.redirect(this, WebViewActivity.class, extras);
        finish();

        // Click trackers are sent only on the first click. Each non-empty URL gets its macros
        // expanded and is reported.
        if (!adData.isClicked()) {
            adData.setClicked(true);
            // 上报
            List<String> clickTracker = adData.getClickTracker();
            String url;
            if (clickTracker != null && clickTracker.size() > 0) {
                for (int i = 0; i < clickTracker.size(); i++) {
                    if (!TextUtils.isEmpty(clickTracker.get(i))) {

                        url = replaceMacros(clickTracker.get(i));
                        sendReport(url);

                    }
                }
            }
        }
    }

    private void jumpToTarget() {
        // A deep link needs jumpType to be a decimal integer string, since Integer.valueOf parses
        // it and throws otherwise.
        if (jumpAddress == null) {
            Intent intent;
            intent = new Intent(WelcomeVideoActivity.this, MainActivity.class);
            startActivity(intent);

        } else {
            WebSchemeRedirect.handleWebClick(this, Uri.parse(jumpAddress),
                    jumpExtras, Integer.valueOf(jumpType));
        }
        // Every exit path from the splash goes through here, so the activity always finishes after
        // starting the next screen.
        finish();
    }

    /**
     * 展示事件上报
     */
    private void reportDisplay() {
        if (adData != null) {
            // The displayed flag keeps display trackers from being sent twice. For example, three
            // trackers are all sent on the first onPrepared and none after that.
            if (adData.getDisplayTracker().size() > 0 && !adData.isDisplayed()) {
                String displayUrl;
                for (int i = 0; i < adData.getDisplayTracker().size(); i++) {
                    adData.setDisplayed(true);
                    if (!TextUtils.isEmpty(adData.getDisplayTracker().get(i))) {

                        displayUrl = replaceMacros(adData.getDisplayTracker().get(i));
                        sendReport(displayUrl);

                    }
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the ad area opens the landing page and reports the click. A tap on the
            // countdown skips straight to the jump target. Both stop the countdown and start
            // caching the video.
            case R.id.activity_welcome_video_relat: {
                handleAdClick();
                if (countDownView != null) {
                    countDownView.stopCountDown();
                }
                prefetchImage();
                break;
            }
            case R.id.countdownProgressView:
                jumpToTarget();
                if (countDownView != null) {
                    countDownView.stopCountDown();
                }
                prefetchImage();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView, and the
        // translucent format is set for the video surface.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        this.networkType = NetWorkUtils.getNetworkType(this);//获取network类型
        hideActionBar();
        setContentView(R.layout.activity_welcome_video);
        Intent intent = getIntent();
        this.jumpAddress = intent.getStringExtra("jumpAddress");
        this.jumpType = intent.getStringExtra("jumpType");
        // The whole extras bundle is kept and passed on to WebSchemeRedirect when a jump address
        // is present.
        this.jumpExtras = intent.getExtras();
        initViews();
        // Views must be bound before requestAd, because success may play the video into them.
        requestAd();//请求广告数据
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling thread and removes queued ticks so progressHandler does not touch
        // views after destroy.
        playing = false;
        if (progressHandler != null) {
            progressHandler.removeMessages(0);
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (countDownView != null) {
            countDownView.stopCountDown();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Exits only when a second press comes within TIMEOUT_MS of the first. For example,
        // presses at 0 ms and 2000 ms exit. A press at 4000 ms only resets lastBackTime to 0, so
        // the next press starts the count again.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            long currentTime = System.currentTimeMillis();
            if (this.lastBackTime == 0) { // first click
                this.lastBackTime = currentTime;
                Toast.makeText(this, R.string.click_again_to_exit,
                        Toast.LENGTH_SHORT).show();
                return true;
            } else if (currentTime - this.lastBackTime > TIMEOUT_MS) { // timeout
                this.lastBackTime = 0;
                Toast.makeText(this, R.string.click_again_to_exit,
                        Toast.LENGTH_SHORT).show();
                return true;
            } else {
                this.lastBackTime = 0;
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void fail(HttpJSONData data, String tag) {

    }


    @Override
    public void success(HttpJSONData data, String tag) {
        // A non-200 status or a result that cannot be parsed into ThirdAdData skips the ad and
        // goes straight to the jump target.
        if (data.getStatus() == 200) {
            adData = JsonUtil.jsonStringToObject(data.getResult().toString(), ThirdAdData.class);
            if (adData != null) {
                initToolbar();
            } else {
                jumpToTarget();
            }
        } else {
            jumpToTarget();
        }
    }
}
