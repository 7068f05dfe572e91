/*
 * Shows a paged list of news for one tag, with ads slotted into each page. openActvity passes the
 * tag id and name as extras, and onCreate wires the XRecyclerView so that pull-to-refresh loads
 * page 1 and scrolling to the end loads mPage. requestData posts the tag, page and page size, then
 * replaces or extends mNewsList and advances mPage. It also records where ads go in
 * lastInsertIndex1 and lastInsertIndex2, which requestAd and requestAd2 read when their ads
 * arrive. The content container stays invisible until the reveal background reports state 2.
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
import cn.galnenia.faster.Global;
import cn.galnenia.faster.R;
import cn.galnenia.faster.http.IBaseHttpRequestCallback;
import cn.galnenia.faster.http.model.AdResponse;
import cn.galnenia.faster.http.model.NewsListByTagsIdResponse;
import cn.galnenia.faster.model.NewsModel;
import cn.galnenia.faster.task.VoiceAdsTask;
import cn.galnenia.faster.ui.adaptger.TagsNewsAdapter;
import cn.galnenia.faster.ui.widget.ptr.HeaderAndFooterRecyclerViewAdapter;
import cn.galnenia.faster.ui.widget.swipe.RevealBackgroundView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TagsNewsListActivity extends SwipeBackActivity implements RevealBackgroundView.OnStateChangeListener {

    static String TAGS_ID = "tagsId";
    static String TAGS_NAME = "tagsName";
    /**
     * Page size sent to the server. A page that comes back with exactly this many items is taken
     * to mean more may follow.
     */
    private static final int LIMIT = 10;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.rv_list)
    XRecyclerView mRvList;
    @Bind(R.id.reveal_background_view)
    RevealBackgroundView mRevealBackgroundView;
    @Bind(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;

    private TagsNewsAdapter mTagsNewsAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    private List<NewsModel> mNewsList;
    private int mTagsId;
    private String mTagsName;
    /**
     * Next page for load-more. It moves only on a successful response, so a failed load-more
     * retries the same page.
     */
    private int mPage = 1;
    private boolean mHasMore;

    public static void openActvity(Context context, int tagsId, String tagsName) {
        Intent intent = new Intent(context, TagsNewsListActivity.class);
        intent.putExtra(TAGS_ID, tagsId);
        intent.putExtra(TAGS_NAME, tagsName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags_news_list);
        ButterKnife.bind(this);
        setupRevealBackground(mRevealBackgroundView, this);
        // A missing id extra reads back as 0 and is sent to the server as is.
        mTagsId = getIntent().getIntExtra(TAGS_ID, 0);
        mTagsName = getIntent().getStringExtra(TAGS_NAME);
        mNewsList = new ArrayList<>();
        mTagsNewsAdapter = new TagsNewsAdapter(this, mNewsList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mTagsNewsAdapter);
        mRvList.setAdapter(mTagsNewsAdapter);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());
        mToolbar.setTitle(mTagsName);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRvList.setLoadingListener(new XRecyclerView.LoadingListener() {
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
    public void onStateChange(int state) {
        // Only state 2 shows the content. Any other state keeps it invisible while it still takes
        // up its layout space.
        if (2 == state) {
            mLlContent.setVisibility(View.VISIBLE);
        } else {
            mLlContent.setVisibility(View.INVISIBLE);
        }
    }

    private void requestData(final int page) {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tagsId", mTagsId);
        params.addFormDataPart("page", page);
        params.addFormDataPart("pageSize", LIMIT);
        HttpRequest.post("http://203.0.113.10:8080/faster/news/getNewsListByTagsId", params, new IBaseHttpRequestCallback<NewsListByTagsIdResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onLogicSuccess(NewsListByTagsIdResponse newsListByTagsIdResponse) {
                // A first page replaces the whole list, so a refresh also drops ads inserted
                // earlier; later pages append.
                if (page == 1) {
                    mNewsList.clear();
                }
                // The page advances even when this one came back empty, but load-more is turned
                // off then, so it is not requested.
                mPage = page + 1;
                if (newsListByTagsIdResponse.getData() != null && newsListByTagsIdResponse.getData().size() > 0) {
                    // A full page of 10 leaves load-more on; 3 items, for example, marks the last
                    // page.
                    if (newsListByTagsIdResponse.getData().size() == LIMIT) {
                        mRvList.setLoadingMoreEnabled(true);
                    } else {
                        mRvList.setLoadingMoreEnabled(false);
                    }

                    // First-page example: 10 items put the ads at 0 and 5, and 8 or 9 items put
                    // the second ad at the end, at 8 or 9. With fewer than 8 items the second ad
                    // is not requested at all.
                    if (page == 1) {// 广告插入到正确的位置
                        lastInsertIndex1 = 0;
                        lastInsertIndex2 = newsListByTagsIdResponse.getData().size() / 2;
                        if (newsListByTagsIdResponse.getData().size() < 10) {
                            lastInsertIndex2 = newsListByTagsIdResponse.getData().size();
                        }
                    } else {// 广告插入到正确的位置
                        // Later pages count from the current list size, ads included: with 12
                        // entries and 10 new items, the ads go at 12 and 17.
                        lastInsertIndex1 = mNewsList.size();
                        lastInsertIndex2 = mNewsList.size() + newsListByTagsIdResponse.getData().size() / 2;
                    }
                    mNewsList.addAll(newsListByTagsIdResponse.getData());
                    // Ads are requested after the items are added, so the stored indices point
                    // into the list that already holds this page.
                    requestAd();
                    if (newsListByTagsIdResponse.getData().size() >= 8) {
                        requestAd2();
                    }
                } else {
                    mRvList.setLoadingMoreEnabled(false);
                    mHasMore = false;
                }
                mTagsNewsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogicFailure(NewsListByTagsIdResponse newsListByTagsIdResponse) {
                toast(newsListByTagsIdResponse.getMessage());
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
                // Page 1 covers both the first load and a refresh, so both end the refresh
                // indicator; any other page ends load-more.
                if (page == 1) {
                    mRvList.refreshComplete();
                } else {
                    mRvList.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Shared by both ad callbacks and overwritten by each successful page, so an ad that arrives
     * after a later page has loaded uses that page's positions.
     */
    int lastInsertIndex1 = 0;
    int lastInsertIndex2 = 0;

    private void requestAd() {
        VoiceAdsTask.requestV2(TagsNewsListActivity.this, Global.getNextListAdsIndex(), new VoiceAdsTask.AdRequestCallback() {
            @Override
            public void adSuccess(AdResponse.AdModel adModel) {
                // Any exception from the insert or the refresh is swallowed, so a failed insert
                // drops this ad without a message.
                try {
                    NewsModel newsModel = new NewsModel();
                    newsModel.setVoiceAds(adModel);
                    mNewsList.add(lastInsertIndex1, newsModel);
                    mTagsNewsAdapter.notifyDataSetChanged();
                    // 请求广告成功。
                } catch (Exception e) {
                }
            }
        });
    }

    private void requestAd2() {
        VoiceAdsTask.requestV2(TagsNewsListActivity.this, Global.getNextListAdsIndex(), new VoiceAdsTask.AdRequestCallback() {
            @Override
            public void adSuccess(AdResponse.AdModel adModel) {
                try {
                    NewsModel newsModel = new NewsModel();
                    newsModel.setVoiceAds(adModel);
                    // If the first ad has already gone in at a lower index, this one lands one
                    // news item earlier than lastInsertIndex2 alone suggests.
                    mNewsList.add(lastInsertIndex2, newsModel);
                    mTagsNewsAdapter.notifyDataSetChanged();
                    // 请求广告成功。
                } catch (Exception e) {
                }
            }
        });
    }
}
