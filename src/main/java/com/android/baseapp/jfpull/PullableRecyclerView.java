/*
 * A RecyclerView that tells its pull container whether it sits at an edge. canPullDown is true
 * when it cannot scroll further up, and canPullUp is true when it cannot scroll further down. A
 * list shorter than the view cannot scroll either way, so both are true.
 */
package com.android.baseapp.jfpull;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在PullToRefreshLayout里的RecyclerView：到顶可下拉刷新，到底可上拉加载
 */
public class PullableRecyclerView extends RecyclerView {

    public PullableRecyclerView(Context context) {
        super(context);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean canPullDown() {
        return !canScrollVertically(-1);
    }

    public boolean canPullUp() {
        return !canScrollVertically(1);
    }
}
