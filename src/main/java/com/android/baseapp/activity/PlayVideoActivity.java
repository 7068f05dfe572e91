/*
 * Plays one video whose URL comes from the "videoUrl" intent extra, using the SuperVideoPlayer in
 * the layout. onCreate attaches the player callback, starts the DLNA service, loads the URL and
 * sets window brightness from a stored flag. The player's switch button moves the screen to
 * landscape in expanded mode; pressing it again while landscape, or closing, returns to portrait
 * and finishes the activity. Orientation changes resize the player between full screen and a 200dp
 * strip, and onDestroy stops the service and closes the player.
 */
package com.android.baseapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.baseapp.R;
import com.android.baseapp.widget.SpHelper;
import com.zalvonix.commons.util.PhoneInfoUtil;
import com.android.tedcoder.wkvideoplayer.dlna.DlnaDevices;
import com.android.tedcoder.wkvideoplayer.dlna.service.DLNAService;
import com.android.tedcoder.wkvideoplayer.model.Episode;
import com.android.tedcoder.wkvideoplayer.model.VideoSeries;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;

import java.util.ArrayList;

public class PlayVideoActivity extends Activity {

    private SuperVideoPlayer videoPlayer;
    private String videoUrl;

    private SuperVideoPlayer.PlayCallback playCallback = new SuperVideoPlayer.PlayCallback() {

        @Override
        public void onClose() {
            //关闭视频播放
            videoPlayer.close();
            videoPlayer.setVisibility(View.GONE);
            restorePortrait();
            finish();
        }

        // Works as a toggle keyed on the requested orientation: from landscape it closes the
        // player and ends the activity rather than going back to the portrait view; from any other
        // value it requests landscape and switches the controller to EXPAND.
        @Override
        public void onSwitchPageType() {
            //切换横竖屏
            if (PlayVideoActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                //在关闭逻辑时候，如果是横屏就是还原成竖屏

                videoPlayer.close();
                videoPlayer.setVisibility(View.GONE);
                restorePortrait();
                //关闭视频播放
                finish();


            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                videoPlayer.setPageType(MediaController.PageType.EXPAND);

            }
        }

        @Override
        public void onPlayFinish() {

        }

    };

    /**
     * Wraps videoUrl in one Episode inside one VideoSeries, so the player always gets a
     * one-element list; a missing extra leaves the episode URL null.
     */
    private void initPlayer() {
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setAutoHideController(true);

        VideoSeries series = new VideoSeries();
        Episode episode = new Episode();

        episode.setUrl(videoUrl);

        ArrayList<Episode> episodeList = new ArrayList<>();
        episodeList.add(episode);
        series.setEpisodes(episodeList);

        ArrayList<VideoSeries> seriesList = new ArrayList<>();
        seriesList.add(series);
        //视频列表
        videoPlayer.load(seriesList, 0, 0, 0);

    }

    /**
     * 设置屏幕亮度  lp = 0 全黑; lp = -1 亮度由系统控制; lp = 1 最大亮度
     */
    private void setBrightness(boolean isOpen) {

        // Any exception while reading or writing the window attributes is printed and otherwise
        // ignored.
        try {
            Window window = getWindow();
            applyBrightness(isOpen, window.getAttributes(), window);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 设置亮度值
     */
    private void applyBrightness(boolean isOpen, WindowManager.LayoutParams lp, Window window) {
        // True dims the window to 0.1 of full brightness; false writes -1, which hands brightness
        // back to the system setting. setAttributes is needed because changing the LayoutParams
        // fields alone does not reach the window.
        if (isOpen) {
            lp.screenBrightness = 0.1f;
        } else {
            lp.screenBrightness = -1;
        }
        window.setAttributes(lp);
    }

    /**
     * Acts only when landscape was requested, so calling it from portrait leaves orientation and
     * page type untouched.
     */
    private void restorePortrait() {
        if (PlayVideoActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }


    /**
     * 开启DLNA
     */
    private void startDlna() {
        // The shared device list is emptied before the service starts, so devices from an earlier
        // session are not kept.
        DlnaDevices.getInstance().clear();
        startService(new Intent(getApplicationContext(), DLNAService.class));
    }

    /**
     * 停止DLNA
     */
    private void stopDlna() {
        stopService(new Intent(getApplicationContext(), DLNAService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopDlna();
        videoPlayer.close();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoPlayer != null) {
            // Landscape: the window goes fullscreen and the player takes the full screen size in
            // pixels.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();
                //设置视频全屏尺寸

                float width = PhoneInfoUtil.getScreenPix(this).widthPixels;
                float height = PhoneInfoUtil.getScreenPix(this).heightPixels;
                videoPlayer.getLayoutParams().height = (int) height;
                videoPlayer.getLayoutParams().width = (int) width;
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait: FLAG_FULLSCREEN is cleared from the attributes and
                // FLAG_LAYOUT_NO_LIMITS dropped, then the player spans the screen width with a
                // height of 200dp passed through dip2px.
                WindowManager.LayoutParams attr = getWindow().getAttributes();
                attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attr);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                //设置视频尺寸为屏幕宽度，高度为200dp

                float width = PhoneInfoUtil.getScreenPix(this).widthPixels;
                float height = PhoneInfoUtil.dip2px(this, 200.0f);
                videoPlayer.getLayoutParams().height = (int) height;
                videoPlayer.getLayoutParams().width = (int) width;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playvideo);
        videoUrl = getIntent().getStringExtra("videoUrl");
        videoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
        // The callback is attached before startDlna and initPlayer; brightness is applied last
        // from the boolean SpHelper returns for "Pattern"/"value", false by default, so the window
        // is dimmed only when that flag is true.
        videoPlayer.setVideoPlayCallback(playCallback);
        //启动DLNA
        startDlna();
        //初始化播放器
        initPlayer();
        //屏幕亮度
        setBrightness(SpHelper.getBoolean2("Pattern", "value", false));
    }

}
