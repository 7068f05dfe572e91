/*
 * Pull-to-refresh list container that loads pages through a LimitOffsetDataListAdapter on an
 * AsyncTask and switches between a loading indicator, the list and an empty-view area.
 * onFinishInflate finds the pull layout, recycler view, loading layout and empty container, then
 * shows the loading state; setAdapter must follow, since loads and pull callbacks use the adapter.
 * Pulling down or refresh() calls loadData(true), pulling up calls loadData(false) unless the
 * adapter reports no more items. The background task calls the adapter's loadData, and
 * onPostExecute routes the result to onLoadSuccess or onLoadFailed on the main thread, while the
 * loading and refreshing flags keep new loads from starting while one is running.
 */
package com.android.baseapp.widget;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseapp.R;
import com.android.baseapp.activity.LoginActivity;
import com.android.baseapp.event.EmptyMarkerG;
import com.android.baseapp.jfpull.PullRecycleView;
import com.android.baseapp.jfpull.PullToRefreshLayout;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.tools.Logger;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.ArrayList;

public class DataAllListLayoutExt extends RelativeLayout implements View.OnClickListener {
    /**
     * Provides both the rows and the loading call; until setAdapter it is null and loadData
     * returns at once.
     */
    private LimitOffsetDataListAdapter adapter;
    private PullRecycleView recyclerView;
    private PullToRefreshLayout pullLayout;
    private LoadingLayout loadingLayout;
    private ViewGroup emptyViewLayout;

    @Nullable
    private AsyncTask<LimitOffsetDataListAdapter, Integer, DataListResults> loadTask;
    /**
     * True from startRefreshing until stopRefreshing; while set, loadData starts nothing.
     */
    private boolean refreshing;
    /**
     * Set at the start of loadData and cleared in onPostExecute, so a second pull while a page is
     * in flight is ignored.
     */
    private boolean loading;
    private boolean showRefreshTitle;
    private boolean busy;
    @NonNull
    private final Handler handler = new Handler();
    private final Runnable finishRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            pullLayout.refreshFinish(0, null);
        }
    };

    public DataAllListLayoutExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void onLoadFailed(@Nullable final DataListResults result, boolean isRefresh) {
        // Refreshing ends first so a later pull can start a load again.
        stopRefreshing();
        // Status 551 or 552 clears the stored user info, posts EmptyMarkerG on the default
        // EventBus and redirects to LoginActivity; activity is null when the context is not an
        // Activity, and the failure handling below still runs.
        if(result != null && (result.statusCode == 552||result.statusCode == 551)){
            final Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
            UserInfoModel.clearUserInfo();
            de.greenrobot.event.EventBus.getDefault().post(new EmptyMarkerG());
            IntentUtil.redirect(activity,LoginActivity.class,null);
        }
        // The failure indicator appears only when this result brought no values and the adapter
        // holds none; otherwise the rows stay and errorMsg, if any, is shown as a toast. A failed
        // pull-up on a list of 20 rows keeps all 20.
        boolean showIndicator = (result == null || result.values == null || result.values.size() == 0) && (adapter.getDataList() == null || adapter.getDataList().size() == 0);
        if (showIndicator) {
            // 没有任何数据时清空列表，列表为空才显示失败提示
            adapter.clearData();
            // Re-checked after clearing so the decision follows the adapter's own isDataEmpty.
            boolean isEmpty = adapter.isDataEmpty();
            showIndicator = isEmpty;
        }

        if (showIndicator) {
            loadingLayout.failedLoading();
        } else {
            if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                Toast.makeText(getContext(), result.errorMsg, Toast.LENGTH_SHORT).show();
            }
        }

        loadingLayout.setVisibility(showIndicator ? VISIBLE : INVISIBLE);
        emptyViewLayout.setVisibility(INVISIBLE);
        adapter.notifyDataSetChanged();
    }
    /**
     * 加载成功
     */
    private void onLoadSuccess(@NonNull DataListResults result, boolean isRefresh, boolean isLoadMore) {
        // A load-more result leaves the refresh state untouched.
        if (!isLoadMore) {
            stopRefreshing();
        }
        loadingLayout.setVisibility(INVISIBLE);
        pullLayout.setVisibility(View.VISIBLE);
        emptyViewLayout.setVisibility(View.VISIBLE);

        // Copied into a fresh list so a null values field appends nothing instead of throwing.
        ArrayList values = new ArrayList<>();
        if (result.values != null) {
            values.addAll(result.values);
        }
        // A refresh replaces the rows; a page from a pull-up is appended after them.
        if (isRefresh) {
            adapter.clearData();
        }
        adapter.appendData(values);
        adapter.notifyDataSetChanged();

        // The empty container stays visible only when the adapter ends with no rows.
        if (adapter.isDataEmpty()) {
            emptyViewLayout.setVisibility(View.VISIBLE);
        } else {
            emptyViewLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 异步加载数据，isRefresh 为 true 时重新加载
     */
    private void loadData(final boolean isRefresh) {
        // No adapter means nothing can be loaded; busy is still cleared.
        if (adapter == null) {
            clearBusy();
            return;
        }
        if (loading || isRefreshing()) {
            clearBusy();
            return;
        }
        loading = true;

        //开始加载数据
        if (pullLayout.getVisibility() == VISIBLE && pullLayout.isEnabled() && isRefresh) {
            // Only a refresh on a visible, enabled pull layout sets refreshing; a load-more leaves
            // it false and is held back by loading alone.
            startRefreshing();
        }
        if (adapter != null) {
            // Kept so the cost log can report how long the request took.
            final long startTime = System.currentTimeMillis();
            loadTask = new AsyncTask<LimitOffsetDataListAdapter, Integer, DataListResults>() {

                @Nullable
                @Override
                protected DataListResults doInBackground(LimitOffsetDataListAdapter... params) {
                    // Runs off the main thread; params[0] is the adapter passed to
                    // TaskUtil.startTask, and a null result is treated as a failure in
                    // onPostExecute.
                    return params[0] == null ? null : params[0].loadData(isRefresh);
                }

                @Override
                protected void onPostExecute(@Nullable DataListResults result) {
                    // Cleared before anything else so that any outcome, failure included, allows
                    // the next load.
                    loading = false;
                    Logger.logChunked("http cost time = " + (System.currentTimeMillis() - startTime));
                    if (adapter != null) {
                        // The adapter sees every result, null included, before the views are
                        // updated.
                        adapter.onDataLoaded(result, isRefresh);
                        // Only status 200 counts as success; null or any other code goes to
                        // onLoadFailed.
                        if (result != null && result.statusCode == 200) {
                            onLoadSuccess(result, isRefresh, false);
                            // With the title option on, the finish message counts the new values,
                            // so 12 values give a message containing 12; an empty page gives the
                            // no-update message instead.
                            if (showRefreshTitle) {
                                if (result.values == null || result.values.size() == 0) {
                                    pullLayout.refreshFinish(0,"暂无更新，休息一会儿");
                                } else {
                                    pullLayout.refreshFinish(0,"为您推荐了" + result.values.size() + "条资讯");
                                }
                            } else {
                                pullLayout.refreshFinish(0,null);
                            }
                            // A pull-up load also ends the load-more state; this path passes 0 to
                            // the pull layout and the failure path passes 1.
                            if (!isRefresh) {
                                pullLayout.loadMoreFinish(0);
                            }

                            Logger.logChunked("datalistlayout result.noMoreItem = " + result.noMoreItem);
                            if (result.noMoreItem) {
                                pullLayout.setPullUpEnable(true);
                            } else {
                                pullLayout.setPullUpEnable(true);
                            }
                        } else {
                            onLoadFailed(result, isRefresh);
                            pullLayout.refreshFinish(1,null);
                            if (!isRefresh) {
                                pullLayout.loadMoreFinish(1);
                            }
                        }
                        // Reached after either branch, but only while an adapter is set.
                        clearBusy();
                    }
                }

                @Override
                protected void onCancelled(DataListResults result) {
                    clearBusy();
                }

                @Override
                protected void onPreExecute() {
                    if (adapter == null) {
                    }
                }
            };

            // Handed on as is, so it may be null when the context is not an Activity.
            Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
            TaskUtil.startTask(activity, null, loadTask, adapter);
        }
    }

    /**
     * 清除忙碌标记
     */
    private void clearBusy() {
        busy = false;
    }

    private boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 开始刷新
     */
    private void startRefreshing() {
        refreshing = true;
        pullLayout.startRefresh();
    }

    /**
     * 停止刷新
     */
    private void stopRefreshing() {
        refreshing = false;
        // Called from both result handlers, so each finished load drops the task reference.
        loadTask = null;
    }

    /**
     * 膨胀控件
     */
    public final View inflateEmptyLayout(@LayoutRes int layoutResID) {
        //加载布局控件
        ViewGroup container = getEmptyViewParent();
        // Earlier empty or failure layouts are removed, so the container holds only the new child.
        container.removeAllViews();
        // With attachToRoot false the container supplies layout params, and addView attaches the
        // view exactly once.
        View ret = LayoutInflater.from(getContext()).inflate(layoutResID, container, false);
        container.addView(ret);
        return ret;
    }

    public final View showFailLayout(@DrawableRes int imgRes, @StringRes int textRes) {
        //显示失败布局
        View container = inflateEmptyLayout(R.layout.common_fail_layout);
        TextView tipsTv = (TextView) container.findViewById(R.id.fail_text);
        ImageView imgIv = (ImageView) container.findViewById(R.id.fail_img);

        // A resource id of 0 hides that part; when both are 0 the whole inflated layout is hidden
        // but still returned.
        if (imgRes != 0) {
            imgIv.setImageResource(imgRes);
            imgIv.setVisibility(VISIBLE);
        } else {
            imgIv.setVisibility(GONE);
        }

        if (textRes != 0) {
            tipsTv.setText(textRes);
            tipsTv.setVisibility(VISIBLE);
        } else {
            tipsTv.setVisibility(GONE);
        }

        if (imgRes == 0 && textRes == 0) {
            container.setVisibility(GONE);
        }

        return container;
    }

    public void stopLoading() {
        //结束加载
        loadingLayout.stopLoading();
    }

    public void showLoading() {
        //显示正在加载
        loadingLayout.setVisibility(VISIBLE);
        // The list and empty area are hidden so only the loading indicator shows until a result
        // arrives.
        pullLayout.setVisibility(INVISIBLE);
        emptyViewLayout.setVisibility(INVISIBLE);
    }

    /**
     * With an adapter holding no rows this starts a refresh; with no adapter it shows the empty
     * area without loading anything.
     */
    public void checkEmptyState() {
        //检查是否为空
        if (adapter != null && adapter.getDataList().size() == 0) {
            refresh();
        } else {
            loadingLayout.setVisibility(INVISIBLE);
            emptyViewLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        loadData(true);
    }

    public final ViewGroup getEmptyViewParent() {
        //空view父容器
        return emptyViewLayout;
    }

    public PullRecycleView getRecycleView() {
        //获得列表
        return recyclerView;
    }

    @Override
    public void onClick(View v) {
        //点击之后重新加载
        switch (v.getId()) {
            // Tapping the loading frame restarts its animation and runs a fresh refresh.
            case R.id.loading_frame:
                loadingLayout.startLoading();
                refresh();
                break;
        }
    }

    /**
     * 初始化了View对象，并且它的子类也初始化了
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pullLayout = (PullToRefreshLayout) findViewById(R.id.basePullSL);
        recyclerView = (PullRecycleView) findViewById(R.id.basePullRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setVerticalScrollBarEnabled(false);
        pullLayout.setPullUpEnable(true);
        pullLayout.setPullDownEnable(true);
        pullLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Needs setAdapter before the first pull-up; when the adapter reports no more
                // items, loadMoreFinish(2) ends the gesture without a request.
                if(adapter.isNoMoreItem()){
                    pullLayout.loadMoreFinish(2);
                }else {
                    loadData(false);
                }

            }
        });
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        loadingLayout.setOnClickListener(this);
        emptyViewLayout = (ViewGroup) findViewById(R.id.empty_view_layout);
        // The view starts in the loading state until the first result or a checkEmptyState call.
        showLoading();
    }

    public void setAdapter(LimitOffsetDataListAdapter adapter) {
        //添加适配器
        this.adapter = adapter;
        // Must come after onFinishInflate, which finds recyclerView; setting an adapter starts no
        // load, so refresh or checkEmptyState must follow.
        recyclerView.setAdapter(this.adapter);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decor) {
        //添加分割线条
        recyclerView.addItemDecoration(decor);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager){
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setShowRefreshTitle(boolean showRefreshTitle) {
        //刷新结果显示在界面中间
        this.showRefreshTitle = showRefreshTitle;
    }
}
