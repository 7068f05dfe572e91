/*
 * Shows the comments of one news item as a paged list with pull-to-refresh and load-more.
 * openActivity packs the NewsModel into the intent, and onCreate reads it back, sets up the list
 * and requests page 1. After that, the list's loading listener calls requestData with page 1 on
 * refresh or with mPage on load-more. Each successful response updates mPage, the load-more switch
 * and the comment list, and the reveal background's state decides when the content is visible.
 */
package cn.galnenia.faster.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.galnenia.faster.R;
import cn.galnenia.faster.http.IBaseHttpRequestCallback;
import cn.galnenia.faster.http.model.NewsCommentListResponse;
import cn.galnenia.faster.model.NewsCommentModel;
import cn.galnenia.faster.model.NewsModel;
import cn.galnenia.faster.ui.adaptger.NewsCommentListRsAdapter;
import cn.galnenia.faster.ui.widget.swipe.RevealBackgroundView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻评论页面
 */
public class NewsCommentActivity extends SwipeBackActivity implements RevealBackgroundView.OnStateChangeListener {

    /**
     * This is the page size sent to the server. A page that comes back with exactly this many
     * items is taken to mean that more may follow.
     */
    private static final int LIMIT = 10;

    @Bind(R.id.reveal_background_view)
    RevealBackgroundView mRevealBackgroundView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.rv_list)
    XRecyclerView mRvComment;
    @Bind(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;


    private NewsModel mNewsModel;

    private List<NewsCommentModel> mNewsCommentList;
    private NewsCommentListRsAdapter mNewsCommentListRsAdapter;

    /**
     * This is the next page to ask for on load-more, always one past the last page that loaded
     * successfully.
     */
    private int mPage = 1;



    public static void openActivity(Context context, NewsModel newsModel) {
        Intent intent = new Intent(context, NewsCommentActivity.class);
        // The key "model" must match the one read in onCreate, and the cast there requires a
        // NewsModel.
        intent.putExtra("model", newsModel);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_comment);
        ButterKnife.bind(this);
        setupRevealBackground(mRevealBackgroundView, this);

        // The model is required here, because its title and news id are read afterwards without a
        // null check.
        mNewsModel = (NewsModel) getIntent().getSerializableExtra("model");

        mNewsCommentList = new ArrayList<>();
        // requestData changes this list in place and then calls notifyDataSetChanged on the
        // adapter built from it.
        mNewsCommentListRsAdapter = new NewsCommentListRsAdapter(this, mNewsCommentList);
        mRvComment.setAdapter(mNewsCommentListRsAdapter);
        mRvComment.setLayoutManager(new LinearLayoutManager(this));
        mRvComment.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());

        mToolbar.setTitle(mNewsModel.getTitle()+"的评论");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRvComment.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestData(1);
            }

            @Override
            public void onLoadMore() {
                requestData(mPage);
            }
        });
        requestData(1);
    }

    @Override
    public void onStateChange(final int state) {
        // 2: reveal animation finished
        if (2 == state) {
            mLlContent.setVisibility(View.VISIBLE);
        } else {
            mLlContent.setVisibility(View.INVISIBLE);
        }
    }

    private void requestData(final int page) {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("newsId", mNewsModel.getNewsId());
        params.addFormDataPart("page", page);
        params.addFormDataPart("pageSize", LIMIT);

        HttpRequest.post("http://203.0.113.10:8080/faster/newsComment/getCommentByNewsId", params, new IBaseHttpRequestCallback<NewsCommentListResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onLogicSuccess(NewsCommentListResponse newsCommentListResponse) {
                if(page == 1) {
                    // A first-page result replaces the list, whether it came from the initial load
                    // or from a refresh.
                    mNewsCommentList.clear();
                }

                // For example, page 1 succeeds and mPage becomes 2. Load-more then asks for page
                // 2, and if that succeeds mPage becomes 3. A failed request leaves mPage
                // unchanged, so the next load-more retries the same page.
                mPage = page + 1;
                if(newsCommentListResponse.getData() != null && newsCommentListResponse.getData().size() > 0) {
                    // Exactly 10 items keeps load-more on, while 7 items, an empty list or a null
                    // list turns it off. If the last page holds exactly 10 items, load-more stays
                    // on until the next request comes back empty.
                    if(newsCommentListResponse.getData().size() == LIMIT) {
                        mRvComment.setLoadingMoreEnabled(true);
                    } else {
                        mRvComment.setLoadingMoreEnabled(false);
                    }

                    mNewsCommentList.addAll(newsCommentListResponse.getData());
                } else {
                    mRvComment.setLoadingMoreEnabled(false);
                }

                mNewsCommentListRsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogicFailure(NewsCommentListResponse newsCommentListResponse) {
                toast(newsCommentListResponse.getMessage());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                toast(R.string.net_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
                // The completion call is chosen by this request's page, so it stops the refresh
                // indicator for page 1 and the load-more indicator for any other page.
                if(page == 1) {
                    mRvComment.refreshComplete();
                } else {
                    mRvComment.loadMoreComplete();
                }
            }
        });

    }

}
