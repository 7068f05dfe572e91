/*
 * Video view that ignores the video's own size when measuring and takes the size its parent
 * offers.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 调用父类方法测量大小
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 得到最适合的大小
        int width = getDefaultSize(0, widthMeasureSpec);
        // Both sides use a preferred size of 0, so getDefaultSize returns the spec size for
        // EXACTLY and AT_MOST and 0 for UNSPECIFIED; an exact 1080 by 600 spec measures 1080 by
        // 600 whatever the video's aspect ratio.
        int height = getDefaultSize(0, heightMeasureSpec);

        // 设置控件大小
        setMeasuredDimension(width, height);
    }

    /**
     * 设置监听器
     */
    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(l);
    }
}
