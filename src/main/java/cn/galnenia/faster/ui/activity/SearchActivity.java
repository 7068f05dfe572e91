/*
 * A keyword search screen: tapping the search icon, pulling to refresh or scrolling to load more
 * calls requestData, which posts page, pageSize and keyword and fills mSearchList for the adapter.
 * Page 1 replaces the list and shows a progress dialog, while later pages append, and mPage holds
 * the next page to fetch. Load-more stays enabled only while each response returns a full page of
 * LIMIT items. The content layout becomes visible once the reveal background reports state 2.
 * requestAd and requestAd2 insert ad rows at the positions the last successful load stored in
 * lastInsertIndex1 and lastInsertIndex2.
 */
package cn.galnenia.faster.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.toolsfinal.StringUtils;
import cn.galnenia.faster.Global;
import cn.galnenia.faster.R;
import cn.galnenia.faster.http.IBaseHttpRequestCallback;
import cn.galnenia.faster.http.model.AdResponse;
import cn.galnenia.faster.http.model.SearchReponse;
import cn.galnenia.faster.task.VoiceAdsTask;
import cn.galnenia.faster.ui.adaptger.SearchListAdapter;
import cn.galnenia.faster.ui.widget.swipe.RevealBackgroundView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends SwipeBackActivity implements RevealBackgroundView.OnStateChangeListener {

    @Bind(R.id.reveal_background_view)
    RevealBackgroundView mRevealBackgroundView;
    @Bind(R.id.rv_list)
    XRecyclerView mRvList;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;
    @Bind(R.id.et_keyword)
    EditText mEtKeyword;
    @Bind(R.id.iv_search)
    ImageView mIvSearch;

    /**
     * The adapter holds this same list instance, so it is changed in place and then
     * notifyDataSetChanged is called; replacing the list would leave the adapter showing stale
     * data.
     */
    private List<SearchReponse.SearchModel> mSearchList;
    private SearchListAdapter mSearchListAdapter;
    /**
     * Next page for load-more; it starts at 1 and is set to page + 1 after each successful load.
     */
    private int mPage = 1;
    /**
     * Page size sent as pageSize, and also the count that decides whether another page may exist.
     */
    private int LIMIT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must come before any use of the @Bind fields below.
        ButterKnife.bind(this);
        // Passes this activity, which implements OnStateChangeListener, so reveal progress reaches
        // onStateChange.
        setupRevealBackground(mRevealBackgroundView, this);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());
        mSearchList = new ArrayList<>();
        mSearchListAdapter = new SearchListAdapter(this, mSearchList);
        mRvList.setAdapter(mSearchListAdapter);
        // Both pull-to-refresh and load-more silently end their indicator when the keyword is empty.
        // Only the search button reaches requestData's toast for an empty keyword.
        mRvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                String keywordStr = mEtKeyword.getText().toString();
                if (!StringUtils.isEmpty(keywordStr)) {
                    // A refresh always restarts at page 1, so its results replace the current
                    // list.
                    requestData(1);
                } else {
                    mRvList.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                String keywordStr = mEtKeyword.getText().toString();
                if (!StringUtils.isEmpty(keywordStr)) {
                    // Uses the page stored by the last success; after page 1 loads, mPage is 2.
                    requestData(mPage);
                } else {
                    mRvList.loadMoreComplete();
                }
            }
        });
    }


    @OnClick(R.id.iv_search)
    public void searchAction() {
        // A new search always starts from page 1.
        requestData(1);
    }


    @Override
    public void onStateChange(int state) {
        // Only state 2 shows the content; INVISIBLE keeps its layout space reserved while hidden.
        if (2 == state) {
            mLlContent.setVisibility(View.VISIBLE);
        } else {
            mLlContent.setVisibility(View.INVISIBLE);
        }
    }


    private void requestData(final int page) {
        String keywordStr = mEtKeyword.getText().toString();
        // An empty keyword shows a prompt and sends no request, so none of the callbacks below
        // run.
        if (StringUtils.isEmpty(keywordStr)) {
            toast("请输入搜索内容");
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("page", page);
        params.addFormDataPart("pageSize", LIMIT);
        params.addFormDataPart("keyword", keywordStr);
        HttpRequest.post("http://203.0.113.1:8080/faster/search/index", params, new IBaseHttpRequestCallback<SearchReponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // Only the first page shows the blocking dialog; later pages rely on the list's
                // own loading footer.
                if (page == 1) {
                    showProgressDialog();
                }
            }

            @Override
            public void onLogicSuccess(SearchReponse searchReponse) {
                // The list is cleared only on success, so a failed refresh keeps the old results
                // on screen.
                if (page == 1) {
                    mSearchList.clear();
                }
                List<SearchReponse.SearchModel> singAlbumList = searchReponse.getData();
                if (singAlbumList != null) {
                    // A full page suggests more may follow: 10 items with LIMIT 10 enables
                    // load-more, while 7 disables it.
                    if (searchReponse.getData().size() == LIMIT) {
                        mRvList.setLoadingMoreEnabled(true);
                    } else {
                        mRvList.setLoadingMoreEnabled(false);
                    }
                    // Ad slots are computed before addAll, from the list's old size. For page 1
                    // with 10 items, index1 is 0 and index2 is 5, and with 7 items index2 is 7,
                    // the end. For a later page appended to 10 items with 10 new ones, index1 is
                    // 10 and index2 is 15.
                    if (page == 1) {
                        lastInsertIndex1 = 0;
                        lastInsertIndex2 = searchReponse.getData().size() / 2;
                        if (searchReponse.getData().size() < LIMIT) {
                            lastInsertIndex2 = searchReponse.getData().size();
                        }
                    } else {
                        lastInsertIndex1 = mSearchList.size();
                        lastInsertIndex2 = mSearchList.size() + searchReponse.getData().size() / 2;
                    }
                    mSearchList.addAll(singAlbumList);
                    // mPage advances only when data is non-null, so a failed or empty response
                    // makes load-more retry the same page.
                    mPage = page + 1;
                    if (searchReponse.getData().size() >= 8) {
                    }
                } else {
                    // With null data, load-more is turned off and the server message is shown
                    // through onLogicFailure.
                    mRvList.setLoadingMoreEnabled(false);
                    onLogicFailure(searchReponse);
                }
                // Runs in both branches, so a cleared list is also redrawn.
                mSearchListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogicFailure(SearchReponse searchReponse) {
                toast(searchReponse.getMessage());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // On a network failure the list is left unchanged and a generic error string is
                // shown.
                toast(R.string.net_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissed after every page, although it is only shown for page 1.
                dismissProgressDialog();
                // The page number picks which indicator to close: refresh for page 1, load-more
                // otherwise.
                if (page == 1) {
                    mRvList.refreshComplete();
                } else {
                    mRvList.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Ad insertion positions, written by onLogicSuccess and read by the ad callbacks.
     */
    int lastInsertIndex1 = 0;
    int lastInsertIndex2 = 0;

    private void requestAd() {
        VoiceAdsTask.requestV2(this, Global.getNextListAdsIndex(), new VoiceAdsTask.AdRequestCallback() {
            @Override
            public void adSuccess(final AdResponse.AdModel adModel) {
                try {
                    SearchReponse.SearchModel musicListModel = new SearchReponse.SearchModel();
                    musicListModel.setVoiceAds(adModel);
                    // If the index is out of range when the ad arrives, the exception is caught
                    // and the ad is dropped.
                    mSearchList.add(lastInsertIndex1, musicListModel);
                    mSearchListAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        });
    }

    private void requestAd2() {
        VoiceAdsTask.requestV2(this, Global.getNextListAdsIndex(), new VoiceAdsTask.AdRequestCallback() {
            @Override
            public void adSuccess(final AdResponse.AdModel adModel) {
                try {
                    SearchReponse.SearchModel musicListModel = new SearchReponse.SearchModel();
                    musicListModel.setVoiceAds(adModel);
                    // If requestAd has already inserted at an earlier index, this slot lands one
                    // row later than it did when it was computed.
                    mSearchList.add(lastInsertIndex2, musicListModel);
                    mSearchListAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }

            }
        });
    }


}
