/*
 * Hosts a pull-to-refresh list, a loading frame, an empty-view container and a section-title
 * container, and drives paged loading of list data through a DataListAdapter. Reloads from the
 * pull gesture, the reload button or refresh(), and next-page requests from the pull layout, all
 * go through loadData, which after a 500 ms delay runs an AsyncTask that calls the adapter's fetch
 * on a background thread. On the UI thread the result goes to showPageResults for status 200 or 0,
 * and to showResult otherwise. The flags loadingInProgress, requestPending, suppressLoad and
 * refreshAllOnReload are shared by these paths to refuse overlapping loads and to decide whether
 * items are cleared or the list is scrolled. The child views are looked up in onFinishInflate, and
 * the other methods rely on those fields.
 */
package com.android.baseapp.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.baseapp.R;
import com.haodou.common.http.HttpUtil;
import com.haodou.common.util.TaskUtil;
import com.haodou.common.util.Utility;
import com.haodou.common.widget.LoadingLayout;
import com.jfpull.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.Map;

public class DataListLayout extends RelativeLayout implements View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshLayout.c {
    private PullToRefreshLayout pullRefreshLayout;
    private AbsListView listView;
    private ViewGroup emptyViewParent;
    private ViewGroup sectionTitleViewParent;
    private LoadingLayout loadingLayout;
    private DataListAdapter adapter;
    /**
     * Position of the first visible row and its top offset in pixels, written by onScroll whenever
     * at least one row is visible.
     */
    private int firstVisibleItem;
    private int firstItemTop;
    /**
     * Set when loadData accepts a request and cleared when a result is published or the adapter is
     * replaced; while true, loadData returns at once.
     */
    private boolean loadingInProgress;

    @Nullable
    private AsyncTask<DataListAdapter, Integer, DataListResults> loadTask;

    @NonNull
    private final Handler handler = new Handler();
    /**
     * The caller's item listeners are kept here so setListView can reattach them to a replacement
     * list view.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    private AdapterView.OnItemSelectedListener itemSelectedListener;

    private ListRefresh.RefreshListener refreshListener;
    /**
     * Receives every scroll callback before this layout handles it.
     */
    private AbsListView.OnScrollListener externalScrollListener;

    /**
     * 滚动时不加载列表
     */
    private boolean scrolling;
    /**
     * Cleared after a load is refused, cancelled or shown, and read only through isBusy.
     */
    private boolean suppressLoad;

    /**
     * Holds the refreshAll argument of the latest refresh call; when true, showPageResults leaves
     * the scroll position alone after a refresh.
     */
    private boolean refreshRequested;
    /**
     * Set by markPending for a refresh started while the pull layout is usable, and cleared by
     * resetState; while set, loadData refuses new loads.
     */
    private boolean requestPending;
    /**
     * Set through setRefreshAllCurrentItemWhenReload; it makes isBusy true, so a failed refresh
     * keeps the items, a successful one keeps the scroll position, and fetch is told the layout is
     * busy.
     */
    private boolean refreshAllOnReload;

    /**
     * resetState reposts resetRunnable here one second later, removing any earlier post first so
     * at most one is queued.
     */
    @NonNull
    private final Handler timeoutHandler = new Handler();
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };
    public DataListLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows a null or unsuccessful result. Only a failed refresh while not busy clears the items.
     * The failed-state loading frame appears only if adapter.hasData() is false after
     * clearing; otherwise any errorMsg is toasted and the list stays visible.
     */
    private void showResult(@Nullable DataListResults result, boolean refresh) {
        resetState();
        // A next-page load (refresh false) never takes this path, so pages already shown stay
        // visible after a paging error.
        boolean showLoading = refresh && !isBusy() && (result == null || HttpUtil.isFailedStatus(result.statusCode));
        if (showLoading) {
            adapter.clearItems();
            showLoading = !adapter.hasData();
        }
        if (showLoading) {
            loadingLayout.failedLoading();
        } else {
            if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                Toast.makeText(getContext(), result.errorMsg, Toast.LENGTH_SHORT).show();
            }
        }

        // Exactly one of the loading frame and the list area is visible, so the failed frame
        // replaces the list instead of overlaying it.
        loadingLayout.setVisibility(showLoading ? View.VISIBLE : View.INVISIBLE);
        pullRefreshLayout.setVisibility(showLoading ? View.INVISIBLE : View.VISIBLE);
        emptyViewParent.setVisibility(showLoading ? View.INVISIBLE : View.VISIBLE);
        sectionTitleViewParent.setVisibility(showLoading ? View.INVISIBLE : View.VISIBLE);

        adapter.notifyDataChanged();
        // After a failed next page, look at the last visible row and act only if its view type is
        // -1, the same type the item listeners ignore.
        if (!refresh) {
            int lastChildPosition = listView.getLastVisiblePosition();
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter.getItemViewType(lastChildPosition) == -1) {
                View lastChildView = listView.getChildAt(listView.getChildCount() - 1);
                // difference is the visible height of that last row; for example, a list 1000 px
                // tall with the row's top at 900 gives 100.
                int difference = listView.getHeight() - lastChildView.getTop();

                // If 1 to the row's full height is showing, scroll back by that amount so the row
                // leaves the screen; e.g. 100 of a 120 px row scrolls by -100. Otherwise the
                // adapter is marked as having no more items and redrawn.
                if (difference > 0 && difference <= lastChildView.getHeight()) {
                    listView.smoothScrollBy(-difference, 0);
                } else {
                    adapter.setNoMoreItem(true);
                    adapter.notifyDataChanged();
                }
            }
        }
        adapter.onResultShown(result, refresh);
    }

    /**
     * Shows a successful page: the list area becomes visible, the page's values are appended after
     * clearing on refresh, and the no-more-items flag is taken from the page. plain skips
     * resetState; the only shown caller passes false.
     */
    private void showPageResults(@NonNull DataListResults result, boolean refresh, boolean plain) {
        if (!plain) {
            resetState();
        }

        loadingLayout.setVisibility(View.INVISIBLE);
        pullRefreshLayout.setVisibility(View.VISIBLE);
        emptyViewParent.setVisibility(View.VISIBLE);
        sectionTitleViewParent.setVisibility(View.VISIBLE);

        // Copying into a new list lets a null values field add nothing instead of failing.
        ArrayList<Object> targetList = new ArrayList<>();
        if (result.values != null) {
            targetList.addAll(result.values);
        }

        if (refresh) {
            adapter.clearItems();
        }

        // Taken straight from the page, so a later page can clear a flag that showResult set
        // earlier.
        adapter.setNoMoreItem(result.noMoreItem);
        adapter.addItems(targetList);
        adapter.notifyDataChanged();
        // The jump to the first row happens only when isBusy is false and the last refresh call
        // did not pass true.
        if (refresh && !isBusy()) {
            if (!refreshRequested) {
                listView.setSelection(0);
            }
        }

        adapter.onPageShown(result, refresh);
    }

    /**
     * Copies the hosting activity's "appqs" intent extra into the request parameters; does nothing
     * when the context is not an Activity, the params map is null or the extra is absent.
     */
    private void addAppqsParam(RequestParams requestParams){
        if((this.getContext() instanceof Activity)){
            Activity activity = (Activity)this.getContext();
            Map<String,String> params = requestParams.params;
            Intent intent = activity.getIntent();
            if(null != params && null != intent && intent.hasExtra("appqs")){
                params.put("appqs", intent.getStringExtra("appqs"));
            }
        }
    }


    /**
     * Starts one load, of the first page when refresh is true or of the next page otherwise. With
     * no adapter, a load in progress or a pending refresh it only clears suppressLoad and returns;
     * otherwise it marks the load in progress and builds the task 500 ms later on handler.
     */
    private void loadData(final boolean refresh) {
        if(adapter == null){
            resetSuppressLoad();
            return;
        }
        if ((loadingInProgress) || isPending()) {
            resetSuppressLoad();
            return;
        }

        loadingInProgress = true;
        // A refresh while the pull layout is visible and enabled and isBusy is false sets
        // requestPending, which blocks further loads until resetState runs after the result is
        // shown.
        if(pullRefreshLayout.getVisibility() == VISIBLE && pullRefreshLayout.isEnabled()){
            if(refresh){
                if(!isBusy()){
                    markPending();
                }
            }
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(adapter != null) {
                    loadTask = new AsyncTask<DataListAdapter, Integer, DataListResults>() {
                        @Nullable
                        protected DataListResults loadInBackground(DataListAdapter... params) {
                            if (params[0] == null) {
                                return null;
                            } else {
                                // Runs on a background thread; fetch gets the refresh flag and the
                                // isBusy value at that moment and returns the page or a failure
                                // result.
                                return params[0].fetch(refresh, isBusy());
                            }
                        }

                        @Override
                        @Nullable
                        protected DataListResults doInBackground(DataListAdapter... params) {
                            return loadInBackground(params);
                        }

                        // A cancelled task only clears suppressLoad; loadingInProgress is cleared
                        // by setAdapter, the shown caller of cancel.
                        protected void handleCancel(DataListResults result) {
                            resetSuppressLoad();
                        }

                        @Override
                        protected void onCancelled(DataListResults result) {
                            handleCancel(result);
                        }

                        // Runs on the UI thread: clears loadingInProgress, hands the raw result to
                        // the adapter, then picks the display path and clears suppressLoad.
                        protected void publishResult(@Nullable DataListResults result) {
                            loadingInProgress = false;
                            if (adapter != null) {
                                adapter.onResult(result, refresh);
                                // For example, statusCode 0 or 200 goes to showPageResults, while
                                // a null result or statusCode 404 goes to showResult.
                                if (result != null && (result.statusCode == 200 || result.statusCode == 0)) {
                                    showPageResults(result, refresh, false);
                                    pullRefreshLayout.a(0, "");
                                } else {
                                    showResult(result, refresh);
                                    pullRefreshLayout.a(1, "");
                                }

                                resetSuppressLoad();
                            }
                        }

                        @Override
                        protected void onPostExecute(@Nullable DataListResults result) {
                            publishResult(result);
                        }

                        @Override
                        protected void onPreExecute() {
                            // Runs on the UI thread before the background work: adapters that are
                            // also RequestParams get the appqs extra, then the adapter is told
                            // whether this load is a refresh.
                            DataListAdapter adapter = DataListLayout.this.adapter;
                            if (adapter != null) {
                                if (adapter instanceof RequestParams) {
                                    addAppqsParam((RequestParams)adapter);
                                }
                                adapter.onLoadStart(refresh);
                            }
                        }
                    };

                    // TaskUtil.startTask gets the activity when the context is one, otherwise
                    // null, and the current adapter as the task's only parameter.
                    TaskUtil.startTask(getContext() instanceof Activity ? (Activity) getContext() : null, null, loadTask, new DataListAdapter[]{adapter});
                }
            }
        }, 500L);
    }

    /**
     * Called when a load is refused, cancelled or its result has been shown.
     */
    private void resetSuppressLoad() {
        this.suppressLoad = false;
    }

    /**
     * True when refreshAllOnReload or suppressLoad is set; shared by showResult, showPageResults,
     * loadData and fetch.
     */
    private boolean isBusy() {
        return this.refreshAllOnReload || this.suppressLoad;
    }

    private boolean isPending() {
        return this.requestPending;
    }

    private void markPending() {
        this.requestPending = true;
    }

    @NonNull
    private DataListAdapter.PlaceholderCallback placeholderCallback = new DataListAdapter.PlaceholderCallback() {
        @Override
        public void onPlaceholderClick(View v) {

        }
    };

    @NonNull
    private DataListAdapter.PlaceholderObserver placeholderObserver = new DataListAdapter.PlaceholderObserver() {
    };

    /**
     * Runs when a result is shown and when the adapter changes: clears the pending flag so
     * loadData accepts requests again, forgets the task and requeues resetRunnable one second
     * later.
     */
    private void resetState() {
        requestPending = false;
        loadTask = null;
        timeoutHandler.removeCallbacks(resetRunnable);
        timeoutHandler.postDelayed(resetRunnable, 1000L);
    }

    /**
     * Shows only the loading frame and hides the list, empty and section-title containers;
     * onFinishInflate calls it so the layout starts in this state.
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        pullRefreshLayout.setVisibility(View.INVISIBLE);
        emptyViewParent.setVisibility(View.INVISIBLE);
        sectionTitleViewParent.setVisibility(View.INVISIBLE);
    }



    /**
     * Pull-down callback: reloads from the first page with refreshRequested false, so the list
     * returns to its first row.
     */
    @Override
    public void a(PullToRefreshLayout pullToRefreshLayout) {
        reload();
    }

    /**
     * reload data
     *
     * @param refreshAll if false, the list scrolls back to its first item after the reload
     */
    public void refresh(boolean refreshAll) {
        // Kept in a field because showPageResults reads it only after the asynchronous load
        // finishes.
        refreshRequested = refreshAll;
        loadData(true);
    }

    /**
     * reload data
     */
    public void reload() {
        refresh(false);
    }

    /**
     * load next page
     */
    @Override
    public void b(PullToRefreshLayout pullToRefreshLayout) {
        // Next-page loads are skipped while the list counts as scrolling, as tracked by
        // onScrollStateChanged.
        if (!scrolling) {
            loadData(false);
        }

    }

    public DataListAdapter getAdapter() {
        return adapter;
    }

    public final ViewGroup getEmptyViewParent() {
        return emptyViewParent;
    }

    public final AbsListView getListView() {
        return listView;
    }

    /**
     * Returns the pull-to-refresh layout, which holds the list view.
     */
    public final ViewGroup getListViewParent() {
        return pullRefreshLayout;
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    public final ViewGroup getSectionTitleViewParent() {
        return sectionTitleViewParent;
    }

    @Override
    public void onClick(@NonNull View v) {
        // The loading frame's reload button restarts the loading animation and reloads; clicks
        // from other view ids are ignored.
        switch (v.getId()) {
            case R.id.loading_reload:
                loadingLayout.startLoading();
                reload();
                break;
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onFinishInflate() {
        super.onFinishInflate();
        pullRefreshLayout = (PullToRefreshLayout)findViewById(R.id.recommend_swipe_refresh_widget);
        // The other children are looked up only when the pull layout with this id exists; without
        // it those fields stay null.
        if (pullRefreshLayout != null) {
            listView = (AbsListView) findViewById(R.id.recommend_list);
            listView.setOnScrollListener(this);
            loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
            loadingLayout.getReloadButton().setOnClickListener(this);
            emptyViewParent = (ViewGroup) findViewById(R.id.empty_view_layout);
            sectionTitleViewParent = (ViewGroup) findViewById(R.id.section_title_view_layout);

            pullRefreshLayout.setOnPullListener(this);

            showLoading();
        }
    }

    @Override
    public void onScroll(@NonNull AbsListView view, int firstVisibleI, int visibleItemCount, int totalItemCount) {
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleI, visibleItemCount, totalItemCount);
        }

        // With no visible rows there is no child 0 to read, so nothing is recorded.
        if (visibleItemCount == 0) {
            return;
        }

        View firstView = view.getChildAt(0);
        int top = firstView.getTop();
        this.firstVisibleItem = firstVisibleI;
        this.firstItemTop = top;

        // Before Ice Cream Sandwich an idle state is produced 500 ms after the last scroll event
        // by scrollStateRunnable; each new event pushes that deadline back.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            removeCallbacks(scrollStateRunnable);
            postDelayed(scrollStateRunnable, 500L);
        }
    }

    @NonNull
    private Runnable scrollStateRunnable = new Runnable() {
        @Override
        public void run() {
            onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    };

    @Override
    public void onScrollStateChanged(@NonNull AbsListView view, int scrollState) {
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }

        removeCallbacks(scrollStateRunnable);
        boolean scrolling;
        // On Ice Cream Sandwich and later only a fling counts as scrolling, so touch scrolling
        // still allows next-page loads; on older versions any non-idle state counts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrolling = scrollState == SCROLL_STATE_FLING;
        } else {
            scrolling = scrollState != SCROLL_STATE_IDLE;
        }
        // The flag is also stored on the view under list_scrolling, with null instead of false
        // when not scrolling.
        view.setTag(R.id.list_scrolling, scrolling ? true : null);
        if (adapter != null) {
            if (view instanceof ListView) {
                int headerCount = ((ListView) view).getHeaderViewsCount();
            }
            ListAdapter listAdapter = view.getAdapter();
            // When scrolling stops (true to false) the adapter is notified so rows are redrawn.
            if (this.scrolling && !scrolling) {
                adapter.notifyDataChanged();
            }
        }
        this.scrolling = scrolling;
    }

    /**
     * Replacing the adapter cancels the running task, clears the in-progress flag, drops every
     * queued delayed load and resets state before registering the placeholder observer. The list
     * view's setAdapter is then called through Utility.invokeHideMethod with the adapter's
     * ListAdapter, or null for no adapter, even when the same adapter is set again.
     */
    public void setAdapter(DataListAdapter adapter) {
        if (this.adapter != adapter) {
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            loadingInProgress = false;
            handler.removeCallbacksAndMessages(null);
            resetState();
            this.adapter = adapter;
            if (this.adapter != null) {
                this.adapter.registerPlaceholderObserver(placeholderObserver);
            }
        }
        Utility.invokeHideMethod(listView, "setAdapter", new Class[] { ListAdapter.class }, new Object[] { this.adapter != null ? this.adapter.getListAdapter() : null });
    }

    /**
     * Swaps the list inside the pull layout, then reattaches the scroll listener, each stored item
     * listener the new view lacks, and the current adapter.
     */
    public final void setListView(@NonNull AbsListView listView) {
        pullRefreshLayout.removeView(this.listView);
        pullRefreshLayout.addView(listView);
        this.listView = listView;
        this.listView.setOnScrollListener(this);
        if (this.listView.getOnItemClickListener() == null && itemClickListener != null) {
            setOnItemClickListener(itemClickListener);
        }
        if (this.listView.getOnItemLongClickListener() == null && itemLongClickListener != null) {
            setOnItemLongClickListener(itemLongClickListener);
        }
        if (this.listView.getOnItemSelectedListener() == null && itemSelectedListener != null) {
            setOnItemSelectedListener(itemSelectedListener);
        }
        if (adapter != null) {
            setAdapter(adapter);
        }
    }

    /**
     * Wraps the caller's listener so rows of view type -1 and rows whose view type is at least
     * adapter.getDataCount() are not passed on; e.g. with getDataCount 2, types 0 and 1 are
     * delivered and type 2 is dropped.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull AdapterView<?> parent, View view, int position, long id) {
                    int type = parent.getAdapter().getItemViewType(position);
                    if (type == -1 || type >= adapter.getDataCount()) {
                        return;
                    }

                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(parent, view, position, id);
                    }
                }
            });
        }
    }

    /**
     * Long clicks on view type -1 rows are consumed by returning true without reaching the caller;
     * with no caller listener, other long clicks are not consumed.
     */
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
        if (listView != null) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(@NonNull AdapterView<?> parent, View view, int position, long id) {
                    int type = parent.getAdapter().getItemViewType(position);
                    if (type == -1) {
                        return true;
                    }

                    if (itemLongClickListener != null) {
                        return itemLongClickListener.onItemLongClick(parent, view, position, id);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Selections of view type -1 rows are dropped, while onNothingSelected is forwarded whenever a
     * caller listener is set.
     */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
        if (listView != null) {
            listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(@NonNull AdapterView<?> parent, View view, int position, long id) {
                    int type = parent.getAdapter().getItemViewType(position);
                    if (type == -1) {
                        return;
                    }
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(parent, view, position, id);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onNothingSelected(parent);
                    }
                }
            });
        }
    }

    public void setOnRefreshListener(ListRefresh.RefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * The listener is called from this layout's own scroll callbacks, so this layout stays the
     * list view's scroll listener.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.externalScrollListener = listener;
    }

    public void setRefreshAllCurrentItemWhenReload(boolean refreshAll) {
        this.refreshAllOnReload = refreshAll;
    }

    /**
     * Disabling the pull layout also stops loadData from marking a refresh as pending.
     */
    public void setRefreshEnabled(boolean enabled) {
        pullRefreshLayout.setEnabled(enabled);
    }
}
