/*
 * Shows a paged list of comments for the EvaluationModel passed in the intent, fetching LIMIT
 * items per request with pull-to-refresh and load-more. mPage holds the next page number. Refresh
 * always asks for page 1, and only a successful page-1 answer clears the list. Load-more asks for
 * mPage and appends. Load-more stays enabled only after a full page arrives. Each request shows
 * the progress HUD on start, then on finish dismisses it and ends the list's refresh or load-more
 * state.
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
import cn.galnenia.faster.http.model.EvaluationCommentListResponse;
import cn.galnenia.faster.model.EvaluationCommentModel;
import cn.galnenia.faster.model.EvaluationModel;
import cn.galnenia.faster.ui.adaptger.EvaluationCommentListRsAdapter;
import cn.galnenia.faster.ui.widget.swipe.RevealBackgroundView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：评论列表
 */

public class EvaluationCommentActivity extends SwipeBackActivity implements RevealBackgroundView.OnStateChangeListener {

    /**
     * Page size sent to the server; it is also the count a response must reach to keep load-more
     * enabled.
     */
    private static final int LIMIT = 10;

    /**
     * Puts the model under the key "model", the same key onCreate reads back with
     * getSerializableExtra.
     */
    public static void openActivity(Context context, EvaluationModel model) {
        Intent intent = new Intent(context, EvaluationCommentActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    private List<EvaluationCommentModel> mEvaluationCommentList;
    private EvaluationCommentListRsAdapter mEvaluationCommentListRsAdapter;
    private EvaluationModel mEvaluationModel;
    /**
     * Next page to request. It starts at 1 and is set to page + 1 after every successful response,
     * even an empty one.
     */
    private int mPage = 1;
    private boolean mHasMore;

    @Bind(R.id.reveal_background_view)
    RevealBackgroundView mRevealBackgroundView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.rv_list)
    XRecyclerView mRvComment;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_comment);
        ButterKnife.bind(this);
        setupRevealBackground(mRevealBackgroundView, this);

        // The extra must be present: its title feeds the toolbar and its id every request, so a
        // missing model throws here.
        mEvaluationModel = (EvaluationModel) getIntent().getSerializableExtra("model");
        mEvaluationCommentList = new ArrayList<>();
        // The adapter shares this list instance, so requestData changes the list in place and then
        // notifies the adapter.
        mEvaluationCommentListRsAdapter = new EvaluationCommentListRsAdapter(this, mEvaluationCommentList);
        mRvComment.setAdapter(mEvaluationCommentListRsAdapter);
        mRvComment.setLayoutManager(new LinearLayoutManager(this));
        mRvComment.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());

        mToolbar.setTitle(mEvaluationModel.getTitle() + "的评论");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRvComment.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 1; the old items remain until that
                // answer succeeds.
                requestData(1);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the page after the last successful one.
                requestData(mPage);
            }
        });

        requestData(1);
    }

    @Override
    public void onStateChange(int state) {
        if (2 == state) {
            mLlContent.setVisibility(View.VISIBLE);
        } else {
            mLlContent.setVisibility(View.INVISIBLE);
        }
    }

    private void requestData(final int page) {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("evalId", mEvaluationModel.getId());
        params.addFormDataPart("page", page);
        params.addFormDataPart("pageSize", LIMIT);
        HttpRequest.post("http://203.0.113.10:8080/faster/evalComment/getCommentByEvalId", params, new IBaseHttpRequestCallback<EvaluationCommentListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onLogicSuccess(EvaluationCommentListResponse evaluationCommentListResponse) {
                // The list is cleared only when page 1 succeeds, so a failed refresh keeps the old
                // items on screen.
                if (1 == page) {
                    mEvaluationCommentList.clear();
                }
                // After page 2 succeeds, mPage becomes 3. The advance happens before the data is
                // checked, so an empty answer still moves it forward.
                mPage = page + 1;
                if (evaluationCommentListResponse.getData() != null && evaluationCommentListResponse.getData().size() > 0) {
                    // A full page suggests more data may follow. Ten items keep load-more on and
                    // seven turn it off. With exactly 20 comments, page 3 comes back empty and
                    // then disables it.
                    if (evaluationCommentListResponse.getData().size() == LIMIT) {
                        mRvComment.setLoadingMoreEnabled(true);
                    } else {
                        mRvComment.setLoadingMoreEnabled(false);
                    }
                    mEvaluationCommentList.addAll(evaluationCommentListResponse.getData());

                } else {
                    // A null or empty list stops load-more and leaves existing items unchanged.
                    mRvComment.setLoadingMoreEnabled(false);
                }
                mEvaluationCommentListRsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogicFailure(EvaluationCommentListResponse newsCommentListResponse) {
                toast(newsCommentListResponse.getMessage());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Transport failures show the generic network error string.
                toast(R.string.net_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
                // The state that ends matches the request kind: page 1 ends refresh, any other
                // page ends load-more.
                if (1 == page) {
                    mRvComment.refreshComplete();
                } else {
                    mRvComment.loadMoreComplete();
                }
            }
        });
    }
}
