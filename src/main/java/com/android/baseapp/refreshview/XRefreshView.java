/*
 * A vertical LinearLayout that wraps one content child from XML, with a header label added above
 * it and a footer label below it in onFinishInflate. A pull down is recognised in
 * onInterceptTouchEvent when the content is at its top. onTouchEvent then sizes the header to half
 * the finger distance, and a release past headerHeight starts a refresh and calls the listener. A
 * pull up at the content's bottom starts a load straight from the intercept, without taking the
 * touch. The refreshing, loading and loadComplete flags decide what may start, and the caller
 * clears them with stopRefresh, stopLoadMore, setLoadComplete or setFooterReset.
 */
package com.android.baseapp.refreshview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;

/**
 * 下拉刷新、上拉加载的容器：包住一个内容View（布局里的唯一子View），
 * 在内容顶端下拉超过头部高度即刷新，在内容底部上拉即加载更多。
 */
public class XRefreshView extends LinearLayout {

    /**
     * 刷新与加载的回调
     */
    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    /**
     * 只需重写用到的回调
     */
    public static class OnRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    /**
     * Minimum finger movement in pixels before a vertical move counts as a pull.
     */
    private final int touchSlop;
    /**
     * The header's height while refreshing, and also the halved pull distance needed to trigger a
     * refresh. It is 50 dp, for example 150 px at density 3.0.
     */
    private final int headerHeight;
    private TextView headerView;
    private TextView footerView;
    private View contentView;
    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    /**
     * Off by default, so pull-up loading and the footer need setPullLoadEnable(true).
     */
    private boolean pullLoadEnable;
    /**
     * Passed to onLoadMore as its isSilence argument.
     */
    private boolean autoLoadMore;
    private boolean moveForHorizontal;
    private boolean loadComplete;
    private boolean hideFooter;
    private boolean hideFooterWhenComplete;
    private boolean refreshing;
    private boolean loading;
    private boolean releaseToLoadMore;
    private boolean recyclerViewPullUp;
    private boolean pullUpWhenLoadCompleted;
    private int scrollBackDuration = 300;
    private long pinnedTime;
    private String type;
    private float downX;
    private float downY;
    /**
     * True from the intercepted pull-down move until UP or CANCEL; it sends onTouchEvent to the
     * header-dragging code.
     */
    private boolean dragging;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) DensityUtils.dp2px(50, context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the header is inserted at index 0, while the content is still the first
        // child. With no child it stays null, and the content then counts as both at top and at
        // bottom.
        contentView = getChildAt(0);
        headerView = createLabel();
        headerView.setId(R.id.xrefreshview_header_content_textview);
        headerView.setText("下拉刷新");
        // Starts at height 0, so the header stays hidden until a drag or a refresh gives it
        // height.
        addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footerView = createLabel();
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView.setVisibility(GONE);
        if (contentView != null) {
            LayoutParams params = (LayoutParams) contentView.getLayoutParams();
            // Height 0 with weight 1 makes the content fill whatever the header and footer leave,
            // so the content shrinks as the header grows instead of being pushed out of the
            // layout.
            params.height = 0;
            params.weight = 1;
            contentView.setLayoutParams(params);
        }
    }

    private TextView createLabel() {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        int padding = (int) DensityUtils.dp2px(10, getContext());
        label.setPadding(0, padding, 0, padding);
        return label;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Updates the footer at once. Before inflation finishes footerView is null, and
        // updateFooter does nothing.
        updateFooter();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * 为true时横向滑动不触发下拉
     */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    public void setScrollBackDuration(int duration) {
        scrollBackDuration = duration;
    }

    /**
     * 刷新完成后头部停留的时间（毫秒）
     */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHideFooter(boolean hideFooter) {
        this.hideFooter = hideFooter;
        updateFooter();
    }

    public void setHideFooterWhenComplete(boolean hide) {
        hideFooterWhenComplete = hide;
        updateFooter();
    }

    public void enableReleaseToLoadMore(boolean enable) {
        releaseToLoadMore = enable;
    }

    public void enableRecyclerViewPullUp(boolean enable) {
        recyclerViewPullUp = enable;
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
        pullUpWhenLoadCompleted = enable;
    }

    /**
     * 全部加载完成时为true：不再上拉加载，底部显示“没有更多了”
     */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        // Also clears loading, which ends the current load.
        loading = false;
        updateFooter();
    }

    /**
     * 把底部恢复到初始状态：未在加载，也未加载完
     */
    public void setFooterReset(boolean reset) {
        if (reset) {
            loading = false;
            loadComplete = false;
            updateFooter();
        }
    }

    public void startRefresh() {
        // Ignored while a refresh is already running, so the listener is not called twice.
        if (!refreshing) {
            beginRefresh(false);
        }
    }

    public void stopRefresh() {
        refreshing = false;
        headerView.setText("下拉刷新");
        // Collapsing the header to height 0 hides it again.
        setHeaderHeight(0);
    }

    public void stopLoadMore(boolean hideFooter) {
        loading = false;
        // true hides the footer now. false lets updateFooter decide, and with loading cleared the
        // footer then shows only if everything is loaded.
        if (hideFooter) {
            footerView.setVisibility(GONE);
        } else {
            updateFooter();
        }
    }

    private void beginRefresh(boolean pullDown) {
        refreshing = true;
        headerView.setText("正在刷新…");
        setHeaderHeight(headerHeight);
        if (listener != null) {
            listener.onRefresh(pullDown);
        }
    }

    private void beginLoadMore(boolean silence) {
        // One load at a time, none during a refresh, and none after everything is loaded unless
        // enablePullUpWhenLoadCompleted was set. Every upward move past the slop calls this
        // method, so the loading check keeps one gesture from starting many loads.
        if (loading || refreshing || (loadComplete && !pullUpWhenLoadCompleted)) {
            return;
        }
        loading = true;
        footerView.setText("正在加载…");
        // hideFooter keeps the footer hidden even while a load runs.
        footerView.setVisibility(hideFooter ? GONE : VISIBLE);
        if (listener != null) {
            listener.onLoadMore(silence);
        }
    }

    private void updateFooter() {
        if (footerView == null) {
            return;
        }
        // Example: with loading enabled, hideFooter false, loadComplete true and
        // hideFooterWhenComplete false, show is true and the footer shows its no-more text.
        boolean show = pullLoadEnable && !hideFooter && !(loadComplete && hideFooterWhenComplete);
        footerView.setText(loadComplete ? "没有更多了" : "上拉加载更多");
        // The footer is only visible while loading or once everything is loaded. The idle pull-up
        // text is set but stays GONE.
        footerView.setVisibility(show && (loadComplete || loading) ? VISIBLE : GONE);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        // Negative heights, from dragging back above the starting point, are clamped to 0.
        params.height = Math.max(0, height);
        headerView.setLayoutParams(params);
    }

    private boolean contentAtTop() {
        // canScrollVertically(-1) false means the content cannot scroll further up, so it is at
        // its top.
        return contentView == null || !ViewCompat.canScrollVertically(contentView, -1);
    }

    private boolean contentAtBottom() {
        return contentView == null || !ViewCompat.canScrollVertically(contentView, 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // With moveForHorizontal set, a mostly sideways move is left to the children and
                // never starts a pull.
                if (moveForHorizontal && Math.abs(dx) > Math.abs(dy)) {
                    return false;
                }
                // Returning true takes the touch, so the rest of the gesture goes to onTouchEvent
                // with dragging set.
                if (dy > touchSlop && pullRefreshEnable && !refreshing && contentAtTop()) {
                    dragging = true;
                    return true;
                }
                // A pull up does not take the touch: the content keeps scrolling, and
                // beginLoadMore's own checks decide whether a load starts.
                if (dy < -touchSlop && pullLoadEnable && contentAtBottom()) {
                    beginLoadMore(autoLoadMore);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an intercepted pull down, touches fall back to the normal LinearLayout handling.
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The header follows half the finger distance. A 300 px pull gives a 150 px
                // header, which with a 150 px headerHeight just reaches the release-to-refresh
                // text.
                setHeaderHeight((int) (dy / 2));
                headerView.setText(dy / 2 >= headerHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A release at or past the threshold refreshes with isPullDown true. Otherwise the
                // header snaps back to 0 at once, with no animation.
                if (dy / 2 >= headerHeight) {
                    beginRefresh(true);
                } else {
                    setHeaderHeight(0);
                }
                return true;
        }
        // Other actions during a drag are consumed, so the content never sees them.
        return true;
    }
}
