/*
 * Stand-in for the tedcoder video player's control bar (the player library is served by no
 * registry): a bar of three buttons, play/pause, full screen and close, whose clicks the
 * SuperVideoPlayer stand-in handles.
 */
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MediaController extends LinearLayout {

    /** EXPAND: the player fills the landscape screen; SHRINK: it sits in the portrait page. */
    public enum PageType {
        EXPAND, SHRINK
    }

    final TextView playButton;
    final TextView pageButton;
    final TextView closeButton;

    public MediaController(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.argb(160, 0, 0, 0));
        playButton = button("暂停");
        pageButton = button("全屏");
        closeButton = button("关闭");
    }

    private TextView button(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    void setPageType(PageType pageType) {
        pageButton.setText(pageType == PageType.EXPAND ? "退出全屏" : "全屏");
    }

    void setPlaying(boolean playing) {
        playButton.setText(playing ? "暂停" : "播放");
    }
}
