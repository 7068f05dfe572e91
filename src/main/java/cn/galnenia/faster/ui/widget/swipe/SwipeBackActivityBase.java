/*
 * Contract for activities exposing their SwipeBackLayout, a swipe-back toggle and
 * scroll-to-finish.
 */
package cn.galnenia.faster.ui.widget.swipe;

public interface SwipeBackActivityBase {

	public abstract SwipeBackLayout getSwipeBackLayout();

	public abstract void setSwipeBackEnable(boolean enable);

	public abstract void scrollToFinishActivity();

}
