/*
 * Extends SwipeRefreshLayout. Pull-down refresh is left to the parent class and forwarded to
 * OnPullListener.onRefresh. Pull-up loading is detected here by watching upward finger movement in
 * onInterceptTouchEvent. The loading flag stays set from onLoadMore until the caller reports back
 * through loadMoreFinish, which keeps one load running at a time. refreshFinish ends the spinner
 * started by a pull or by startRefresh.
 */
package com.android.baseapp.jfpull;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

/**
 * 下拉刷新（交给SwipeRefreshLayout）、上拉加载的容器，内容为一个PullableRecyclerView
 */
public class PullToRefreshLayout extends SwipeRefreshLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    /**
     * loadMoreFinish: there is nothing more to load.
     */
    public static final int NO_MORE = 2;

    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * Minimum distance in pixels the finger must move up before the movement counts as a pull up.
     */
    private final int touchSlop;
    private OnPullListener listener;
    private boolean pullUpEnable = true;
    private boolean loading;
    private float downY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh(PullToRefreshLayout.this);
                }
            }
        });
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    public void setPullDownEnable(boolean enable) {
        // Disabling the SwipeRefreshLayout itself turns off its pull-down gesture.
        setEnabled(enable);
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    public void startRefresh() {
        // Shows the spinner and calls the listener directly, because setRefreshing(true) alone
        // does not fire OnRefreshListener.
        setRefreshing(true);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /**
     * @param result  SUCCEED or FAIL
     * @param message shown briefly when not empty
     */
    public void refreshFinish(int result, String message) {
        setRefreshing(false);
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param result SUCCEED, FAIL or NO_MORE (which stops pulling up until it is enabled again)
     */
    public void loadMoreFinish(int result) {
        loading = false;
        if (result == NO_MORE) {
            // Only NO_MORE changes pullUpEnable; SUCCEED and FAIL simply allow the next pull up.
            // setPullUpEnable(true) turns loading back on.
            pullUpEnable = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Stored so later moves are measured from where the gesture began.
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY - ev.getY() > touchSlop) {
            // The last child is taken as the content. With no children, the layout is never
            // treated as being at the bottom.
            View content = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
            boolean atBottom = content instanceof PullableRecyclerView ? ((PullableRecyclerView) content).canPullUp()
                    : content != null && !content.canScrollVertically(1);
            // Every move past the slop checks again. loading blocks repeats until loadMoreFinish,
            // and no load starts while a refresh is showing.
            if (pullUpEnable && !loading && !isRefreshing() && atBottom && listener != null) {
                loading = true;
                listener.onLoadMore(this);
            }
        }
        // The pull-up check only observes the touch. SwipeRefreshLayout still decides
        // interception, so the content keeps scrolling normally.
        return super.onInterceptTouchEvent(ev);
    }
}
