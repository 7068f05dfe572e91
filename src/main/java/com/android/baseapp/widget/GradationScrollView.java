package com.android.baseapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class GradationScrollView extends ScrollView{
	private ScrollViewListener scrollViewListener = null;
	private Context context;
	public GradationScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public GradationScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public GradationScrollView(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Every scroll change is forwarded after the normal handling. Nothing happens while no
	 * listener is set.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged2(this, l, t, oldl, oldt);
		}
	}
	
	/**
     * 设置滚动接口
     * @param scrollViewListener
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        // Only one listener is kept. Passing null stops the callbacks.
        this.scrollViewListener = scrollViewListener;
    }
    
    /**
     * 滚动视图监听器
     */
    public interface ScrollViewListener {
        /**
         * x and y are the new scroll offsets, oldx and oldy the previous ones.
         */
        void onScrollChanged2(GradationScrollView scrollView, int x, int y,
                                int oldx, int oldy);
    }
}
