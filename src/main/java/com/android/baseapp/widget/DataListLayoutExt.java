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

import de.greenrobot.event.EventBus;

/**
 * Wraps a pull-to-refresh list, a loading/failure frame and an empty-view container. The inflated
 * layout must contain basePullSL, basePullRV, loading_frame and empty_view_layout.
 */
public class DataListLayoutExt extends RelativeLayout implements View.OnClickListener {

    private PullRecycleView recycleView;
    private PullToRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout;
    private ViewGroup emptyViewParent;

    /**
     * Set while a page request is running. loadData ignores new calls until onPostExecute clears
     * it.
     */
    private boolean loading;
    private boolean refreshing;


    @NonNull
    private final Handler handler = new Handler();
    private LimitOffsetListAdapter adapter;
    private final Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            refreshLayout.refreshFinish(0, null);
        }
    };
    @Nullable
    private AsyncTask<LimitOffsetListAdapter, Integer, DataListResults> task;

    private boolean busy;
    private boolean showRefreshTitle;

    public DataListLayoutExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Handles a null or non-200 result. The failure frame is shown only when neither the new
     * result nor the current list has any items.
     */
    private void handleResults(@Nullable DataListResults results, boolean fromUser) {
        stopRefreshing();

        // 552 and 551 mean the login is no longer valid
        if ((results != null && results.statusCode == 552) || (results != null && results.statusCode == 551)) {
            UserInfoModel.clearUserInfo();
            EventBus.getDefault().post(new EmptyMarkerG());
            IntentUtil.redirect(getContext() instanceof Activity ? (Activity) getContext() : null, LoginActivity.class, null);
        }

        // True only when the result brings no values and the adapter already holds none. A failed
        // load-more keeps the existing list.
        boolean applyError = (results != null && results.values != null && results.values.size() != 0) || (adapter.getDataList() != null && adapter.getDataList().size() != 0)
                ? false : true;

        if (applyError) {
            adapter.clearData();
            // Recheck after clear, so the failure frame appears only if the adapter is now really
            // empty.
            applyError = adapter.isDataEmpty();
        }
        if (applyError) {
            loadingLayout.failedLoading();
        } else if (results != null && !TextUtils.isEmpty(results.errorMsg)) {
            Toast.makeText(getContext(), results.errorMsg, Toast.LENGTH_SHORT).show();
        }

        loadingLayout.setVisibility(applyError ? VISIBLE : INVISIBLE);
        emptyViewParent.setVisibility(INVISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * When noitem is true the refreshing flag stays set, so further loads are blocked until
     * stopRefreshing runs.
     */
    private void showResults(@NonNull DataListResults results, boolean fromUser, boolean noitem) {
        if (!noitem) {
            stopRefreshing();
        }
        loadingLayout.setVisibility(INVISIBLE);
        refreshLayout.setVisibility(VISIBLE);
        emptyViewParent.setVisibility(VISIBLE);

        // Copy the values so a null collection simply appends nothing.
        ArrayList oldValues = new ArrayList<>();
        if (results.values != null) {
            oldValues.addAll(results.values);
        }

        // A user refresh replaces the list. A load-more (fromUser false) appends to it.
        if (fromUser) {
            adapter.clearData();
        }

        adapter.appendData(oldValues);
        adapter.notifyDataSetChanged();

        if (adapter.isDataEmpty()) {
            emptyViewParent.setVisibility(VISIBLE);
        } else {
            emptyViewParent.setVisibility(INVISIBLE);
        }
    }

    /**
     * fromUser true reloads from the start and may show the pull header. False fetches the next
     * page. The call is dropped when there is no adapter or a request is in flight.
     */
    private void loadData(final boolean fromUser) {
        if (adapter == null) {
            clearBusy();
            return;
        }
        if (loading || isRefreshing()) {
            clearBusy();
            return;
        }

        loading = true;

        // The header animation runs only for a user refresh while the refresh layout is visible
        // and enabled.
        if (refreshLayout.getVisibility() == VISIBLE && refreshLayout.isEnabled()) {
            if (fromUser) {
                startRefreshing();
            }
        }

        if (adapter != null) {
            final long startTime = System.currentTimeMillis();
            task = new AsyncTask<LimitOffsetListAdapter, Integer, DataListResults>() {
                @Override
                protected void onPreExecute() {
                    if (adapter == null) {
                    }
                }

                @Nullable
                @Override
                protected DataListResults doInBackground(LimitOffsetListAdapter... params) {
                    return runInBackground(params);
                }

                @Nullable
                protected DataListResults runInBackground(LimitOffsetListAdapter... params) {
                    // Uses the adapter passed as a task parameter, not the field, so the
                    // background thread works on the one captured at start.
                    LimitOffsetListAdapter adapter = params[0];
                    if (adapter == null) return null;
                    return adapter.loadData(fromUser);
                }

                @Override
                protected void onPostExecute(@Nullable DataListResults result) {
                    handlePostResult(result);
                }

                protected void handlePostResult(@Nullable DataListResults result) {
                    // Cleared first so the next pull can start a request.
                    loading = false;
                    Logger.logChunked("http cost time = " + (System.currentTimeMillis() - startTime));

                    // If the adapter field is null here, the result is dropped and busy is not
                    // cleared.
                    if (adapter != null) {
                        adapter.onDataLoaded(result, fromUser);
                        // Only status 200 counts as success. A null result or any other code goes
                        // to handleResults and finishes the refresh with state 1.
                        if (result != null && result.statusCode == 200) {
                            showResults(result, fromUser, false);
                            // The header shows how many items arrived, for example 8 values gives
                            // "为您推荐了8条资讯", or a no-update message when there are none.
                            if(showRefreshTitle){
                                if(result.values == null || result.values.size()==0){
                                    refreshLayout.refreshFinish(0, "暂无更新，休息一会儿");
                                }else{
                                    refreshLayout.refreshFinish(0, "为您推荐了"+result.values.size()+"条资讯");
                                }
                            }else{
                                refreshLayout.refreshFinish(0, null);
                            }
                            if (!fromUser) {
                                refreshLayout.loadMoreFinish(0);
                            }
                            Logger.logChunked("datalistlayout result.noMoreItem = " + result.noMoreItem);
                            if (result.noMoreItem) {
                                refreshLayout.setPullUpEnable(true);
                            } else {
                                refreshLayout.setPullUpEnable(true);
                            }
                        } else {
                            handleResults(result, fromUser);
                            refreshLayout.refreshFinish(1, null);
                            if (!fromUser) {
                                refreshLayout.loadMoreFinish(1);
                            }
                        }
                        clearBusy();
                    }
                }

                @Override
                protected void onCancelled(DataListResults result) {
                    handleCancel(result);
                }

                protected void handleCancel(DataListResults result) {
                    clearBusy();
                }
            };
            // Passes null as the activity when this view's context is not an Activity.
            TaskUtil.startTask(getContext() instanceof Activity ? (Activity) getContext() : null, null, task,
                    new LimitOffsetListAdapter[]{adapter});
        }
    }

    private void clearBusy() {
        busy = false;
    }

    private boolean isRefreshing() {
        return refreshing;
    }

    private void startRefreshing() {
        refreshing = true;
        refreshLayout.startRefresh();
    }

    /**
     * Also drops the task reference. The task itself is not cancelled here.
     */
    public void stopRefreshing() {
        refreshing = false;
        task = null;
    }

    /**
     * Replaces whatever empty view was shown before. The child is inflated with the container for
     * its layout params, then added by hand.
     */
    public final View inflateEmptyLayout(@LayoutRes int layoutId) {
        ViewGroup vg = getEmptyViewParent();
        vg.removeAllViews();
        View child = LayoutInflater.from(getContext()).inflate(layoutId, vg, false);
        vg.addView(child);
        return child;
    }

    /**
     * Passing 0 for the icon or the text hides that view instead of setting it.
     */
    public final View showFailLayout(@DrawableRes int failIcon, @StringRes int failText) {
        View failLayout = inflateEmptyLayout(R.layout.common_fail_layout);
        TextView txt = (TextView) failLayout.findViewById(R.id.fail_text);
        ImageView img = (ImageView) failLayout.findViewById(R.id.fail_img);
        if (failIcon != 0) {
            img.setImageResource(failIcon);
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
        if (failText != 0) {
            txt.setText(failText);
            txt.setVisibility(VISIBLE);
        } else {
            txt.setVisibility(GONE);
        }
        return failLayout;
    }

    /**
     * 显示加载界面
     */
    public void showLoadingLayout() {
        loadingLayout.setVisibility(VISIBLE);
        refreshLayout.setVisibility(INVISIBLE);
        emptyViewParent.setVisibility(INVISIBLE);
    }

    /**
     * An empty list triggers a full reload. getDataList must not return null here.
     */
    public void updateEmptyState() {
        if (adapter != null && adapter.getDataList().size() == 0) {
            refresh();
        } else {
            loadingLayout.setVisibility(INVISIBLE);
            emptyViewParent.setVisibility(VISIBLE);
        }
    }

    public void refresh() {
        loadData(true);
    }

    public final ViewGroup getEmptyViewParent() {
        return emptyViewParent;
    }

    public PullRecycleView getRecycleView() {
        return recycleView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the loading or failure frame retries as a user refresh.
            case R.id.loading_frame:
                loadingLayout.startLoading();
                refresh();
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.basePullSL);
        recycleView = (PullRecycleView) findViewById(R.id.basePullRV);
        // Default vertical list. setLayoutManager can replace it after inflation.
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleView.setVerticalScrollBarEnabled(false);
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);
        refreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // On the last page the load-more is finished with state 2 and no request is made.
                if (!adapter.hasMore()) {
                    refreshLayout.loadMoreFinish(2);
                } else {
                    loadData(false);
                }
            }
        });
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        loadingLayout.setOnClickListener(this);
        emptyViewParent = (ViewGroup) findViewById(R.id.empty_view_layout);
        // Starts in the loading state until the first result arrives.
        showLoadingLayout();
    }

    /**
     * Call only after inflation, because recycleView is assigned in onFinishInflate.
     */
    public void setAdapter(LimitOffsetListAdapter adapter) {
        this.adapter = adapter;
        recycleView.setAdapter(this.adapter);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recycleView.addItemDecoration(itemDecoration);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recycleView.setLayoutManager(layoutManager);
    }

    public void setShowRefreshTitle(boolean showRefreshTitle) {
        this.showRefreshTitle = showRefreshTitle;
    }
}
