/*
 * Stand-in for the tedcoder video player view (the player library is served by no registry): a
 * VideoView from Android's own media classes under a MediaController bar. It plays the chosen
 * episode of a series list, pauses and resumes, reports close, full-screen switch and the end of
 * playback to its callback, and hides its bar a few seconds after a touch when asked to.
 */
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.android.tedcoder.wkvideoplayer.model.Episode;
import com.android.tedcoder.wkvideoplayer.model.VideoSeries;

import java.util.ArrayList;

public class SuperVideoPlayer extends FrameLayout {

    /** What the player reports to its page. */
    public interface PlayCallback {
        void onClose();

        void onSwitchPageType();

        void onPlayFinish();
    }

    private static final long HIDE_DELAY_MS = 3000;

    private final VideoView videoView;
    private final MediaController controller;
    private PlayCallback callback;
    private boolean autoHideController;
    private final Runnable hideController = new Runnable() {
        @Override
        public void run() {
            controller.setVisibility(GONE);
        }
    };

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controller = new MediaController(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        controller.playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
                controller.setPlaying(videoView.isPlaying());
                showController();
            }
        });
        controller.pageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onSwitchPageType();
            }
        });
        controller.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onClose();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                controller.setPlaying(false);
                showController();
                if (callback != null) callback.onPlayFinish();
            }
        });
    }

    public void setVideoPlayCallback(PlayCallback callback) {
        this.callback = callback;
    }

    public void setPageType(MediaController.PageType pageType) {
        controller.setPageType(pageType);
    }

    public void setAutoHideController(boolean autoHide) {
        autoHideController = autoHide;
        showController();
    }

    /** Plays episode episodeIndex of series seriesIndex from position (ms). */
    public void load(ArrayList<VideoSeries> seriesList, int seriesIndex, int episodeIndex, int position) {
        VideoSeries series = seriesList.get(seriesIndex);
        series.selectEpisode(episodeIndex);
        Episode episode = series.getCurrentEpisode();
        if (episode == null || episode.getUrl() == null) return;
        videoView.setVideoURI(Uri.parse(episode.getUrl()));
        videoView.seekTo(position);
        videoView.start();
        controller.setPlaying(true);
        showController();
    }

    /** Stops playback and lets the media go. */
    public void close() {
        removeCallbacks(hideController);
        videoView.stopPlayback();
        controller.setPlaying(false);
    }

    private void showController() {
        controller.setVisibility(VISIBLE);
        removeCallbacks(hideController);
        if (autoHideController) postDelayed(hideController, HIDE_DELAY_MS);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) showController();
        return super.onInterceptTouchEvent(ev);
    }
}
