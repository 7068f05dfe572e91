/*
 * Shows the comments for the item whose id arrives as the "mArticleId" extra, 20 per page,
 * together with a star rating taken from the "mStarNum" extra. The method named initToolbar looks
 * up the views, configures the refresh view and sends the first request. initViews sends each page
 * request with an offset equal to the number of comments already held. success then passes the
 * parsed page and the server's "Total" to onCommentsLoaded. Pull-down clears the list, so the next
 * request starts again at offset 0.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.CommentAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.CommentData;
import com.android.baseapp.refreshview.XRefreshView;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.widget.FlexibleRatingBar;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论
 */
public class ShopCommentActivity  extends BaseActivity implements ReturnDataInterface{


    private String articleId;
    /**
     * Holds "Total" from the latest reply; load-more requests another page only while fewer
     * comments than this are held.
     */
    private int totalCount;
    private List<CommentData> comments;
    private ListView commentListView;
    private XRefreshView refreshView;
    private CommentAdapter commentAdapter;
    private LinearLayout ratingLayout;// 为星星布局
    private FlexibleRatingBar ratingBar;// 为星星
    private CommentData lastComment = null;
    private LoadingLayout loadingLayout;
    // 刷新的标记
    private int loadMode = -1;

    // 初始化控件
    private void initToolbar() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        ratingLayout = (LinearLayout) findViewById(R.id.activity_comment_evaluate_layout);
        ratingBar = (FlexibleRatingBar) findViewById(R.id.activity_comment_evaluate_ratingbar);
        ratingBar.setStrokeWidth(5);
        refreshView = (XRefreshView) findViewById(R.id.activity_article_comment_xrefresh);
        commentListView = (ListView) findViewById(R.id.activity_article_comment_list);
        loadingLayout.startLoading();
        refreshView.setScrollBackDuration(0);
        refreshView.setMoveForHorizontal(true);
        refreshView.setType("1");
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);
        // Defaults to 0 stars when the extra is absent.
        float mStarNum = getIntent().getFloatExtra("mStarNum", 0);
        ratingBar.setRating(mStarNum);
        initViews();
        refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // 0 marks a pull-down refresh, -1 the first load and 1 load-more.
                loadMode = 0;
                // Clearing before the request makes the offset 0, so the first page is fetched
                // again.
                comments.clear();
                if (commentAdapter != null) {
                    commentAdapter.notifyDataSetChanged();
                }
                initViews();
                refreshView.stopRefresh();
                refreshView.setLoadComplete(false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // For example, with Total 45 and 40 comments held, load-more asks for offset 40
                // and receives the last 5. Once 45 are held, it marks loading as complete instead.
                if (comments.size() < totalCount) {
                    loadMode = 1;
                    initViews();
                    refreshView.setLoadComplete(false);
                } else {
                    refreshView.setLoadComplete(true);
                }
            }
        });
    }

    private void onCommentsLoaded(List<CommentData> datas) {
        // A page that arrives when the held count already reaches Total is dropped, and load-more
        // is stopped.
        if (comments.size() >= totalCount) {
            refreshView.stopLoadMore(false);
        } else {
            comments.addAll(datas);
        }
        // The adapter is built once comments are first held; later loads just refresh it.
        if (commentAdapter == null) {
            // An empty first result shows the no-comments message in the loading layout and builds
            // no adapter, so a later non-empty page builds it.
            if (comments.isEmpty()) {
                loadingLayout.setText("暂无评论\n快来抢沙发吧", R.mipmap.artice_error);
            } else {
                commentAdapter = new CommentAdapter(comments, this);
                commentListView.setAdapter(commentAdapter);
            }
        } else {
            commentAdapter.notifyDataSetChanged();
        }
    }

    // 加载评论数据
    private void initViews() {
        // Runs on every page request, so the title is set each time.
        setTitleText("评论");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("itemid", articleId);
        params.put("type", "3");
        params.put("offset", "" + comments.size());
        params.put("limit", String.valueOf(20));
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Common/Comment/getList", params);
        HttpRequestTask task = new HttpRequestTask().setHttpRequestListener(
                new DataTaskListenerImpl(this, this, "1"));
        TaskUtil.startTask(this, null, task, url, null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comments = new ArrayList<>();
        setContentView(R.layout.activity_shop_comment);
        articleId = getIntent().getStringExtra("mArticleId");
        initToolbar();
    }

    @Override
    public void success(HttpJSONData mHttpJSONData, String tag) {
        loadingLayout.stopLoading();
        if (mHttpJSONData.getStatus() == 200) {
            // "Total" and "List" are read from every 200 reply; a null parse result leaves the
            // list unchanged.
            totalCount = mHttpJSONData.getResult().optInt("Total");
            List<CommentData> datas = JsonUtil.jsonArrayStringToList(mHttpJSONData.getResult().optString("List").toString(), CommentData.class);
            if (datas != null) {
                onCommentsLoaded(datas);
            }
        }
    }

    @Override
    public void fail(HttpJSONData mHttpJSONData, String tag) {

    }
}
