/*
 * Shows a paged list of favorites for the userId of Global.user in an XRecyclerView, and mixes
 * voice ads into it. Pull-to-refresh and the first onStart ask for page 1, while load-more asks
 * for mPage. Each successful response fills mFavoriteList, which the adapter draws from. It then
 * records ad positions in lastInsertIndex1 and lastInsertIndex2 and fires one or two ad requests.
 * Their callbacks insert ad rows at those positions. Views are bound in onCreateView, before
 * onViewCreated uses mRvList.
 */
package cn.galnenia.faster.ui.fragment.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.galnenia.faster.Global;
import cn.galnenia.faster.R;
import cn.galnenia.faster.event.RequestDataEvent;
import cn.galnenia.faster.http.IBaseHttpRequestCallback;
import cn.galnenia.faster.http.model.AdResponse;
import cn.galnenia.faster.http.model.FavoriteListResponse;
import cn.galnenia.faster.model.FavoriteModel;
import cn.galnenia.faster.task.VoiceAdsTask;
import cn.galnenia.faster.ui.adaptger.FavoriteNewsAdapter;
import cn.galnenia.faster.ui.fragment.BaseFragment;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends BaseFragment {

    @Bind(R.id.rv_list)
    XRecyclerView mRvList;

    private FavoriteNewsAdapter mFavoriteNewsAdapter;
    private List<FavoriteModel> mFavoriteList;

    /**
     * Page size sent to the server; a page of exactly this many items is taken to mean more may
     * follow.
     */
    private final int LIMIT = 10;
    /**
     * Next page for load-more; only a successful response moves it, to the loaded page plus one,
     * so a failed page is asked for again.
     */
    private int mPage = 1;
    /**
     * Lets only the first onStart of this instance load page 1.
     */
    private boolean hasInitData = false;

    // positions in the list where the voice ads get inserted
    int lastInsertIndex1 = 0;
    int lastInsertIndex2 = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter gets this same list instance, so the rows change by adding to or clearing
        // mFavoriteList and then calling notifyDataSetChanged.
        mFavoriteList = new ArrayList<>();
        mFavoriteNewsAdapter = new FavoriteNewsAdapter(getContext(), mFavoriteList);
        mRvList.setAdapter(mFavoriteNewsAdapter);
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).build());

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
    }


    public static FavoriteFragment newInstance() {
        FavoriteFragment fragment = new FavoriteFragment();
        return fragment;
    }

    public static String getClassName() {
        return FavoriteFragment.class.getName();
    }

    public void onEventMainThread(RequestDataEvent requestDataEvent) {

    }

    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    public void initData() {
        if (!hasInitData) {
            hasInitData = true;
            requestData(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    private void requestData(final int page) {
        // With no user nothing is sent, so no callback runs, including onFinish.
        if (Global.user == null) {
            return;
        }
        final RequestParams params = new RequestParams(this);
        params.addFormDataPart("userId", Global.user.getUserId());
        params.addFormDataPart("page", page);
        params.addFormDataPart("pageSize", LIMIT);
        String url = "http://203.0.113.10:8080/faster/fav/getMyFavList";
        HttpRequest.post(url, params, new IBaseHttpRequestCallback<FavoriteListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onLogicSuccess(FavoriteListResponse favoriteListResponse) {
                // Page 1 replaces the list; any other page appends to it.
                if (page == 1) {
                    mFavoriteList.clear();
                }
                mPage = page + 1;
                if (favoriteListResponse.getData() != null && favoriteListResponse.getData().size() > 0) {
                    if (favoriteListResponse.getData().size() == LIMIT) {
                        mRvList.setLoadingMoreEnabled(true);
                    } else {
                        mRvList.setLoadingMoreEnabled(false);
                    }
                    // For a first page of 10 the ads go at row 0 and row 5; a short first page of
                    // 7 puts the second at 7, after the last row. For a later page, with 10 rows
                    // shown and 10 new ones, they go at rows 10 and 15, the start and middle of
                    // the new page.
                    if (page == 1){
                        lastInsertIndex1 = 0;
                        lastInsertIndex2 = favoriteListResponse.getData().size() / 2;
                        if (favoriteListResponse.getData().size() < LIMIT){
                            lastInsertIndex2 = favoriteListResponse.getData().size();
                        }
                    } else {
                        lastInsertIndex1 = mFavoriteList.size();
                        lastInsertIndex2 = mFavoriteList.size() + favoriteListResponse.getData().size() / 2;
                    }
                    mFavoriteList.addAll(favoriteListResponse.getData());
                    requestAd();
                    // The second ad is asked for only when the page has at least 8 items; the
                    // first is asked for on every non-empty page.
                    if (favoriteListResponse.getData().size()>= 8){
                        requestAd2();
                    }
                } else {
                    // An empty page turns load-more off; on page 1 the list was already cleared
                    // and stays empty.
                    mRvList.setLoadingMoreEnabled(false);
                }
                mFavoriteNewsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogicFailure(FavoriteListResponse favoriteListResponse) {
                toast(favoriteListResponse.getMessage());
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
                // The completion call depends only on the page number, so the initial load from
                // initData also ends with refreshComplete.
                if (page == 1) {
                    mRvList.refreshComplete();
                } else {
                    mRvList.loadMoreComplete();
                }
            }
        });
    }

    private void requestAd() {
        VoiceAdsTask.requestV2(this, Global.getNextListAdsIndex(), new VoiceAdsTask.AdRequestCallback() {
            @Override
            public void adSuccess(AdResponse.AdModel adModel) {
                // The position is read from the field when the ad arrives, so a later response may
                // have moved it; an exception, such as an index past a list a refresh has
                // shortened, is dropped and no row is added.
                try {
                    FavoriteModel favoriteModel = new FavoriteModel();
                    favoriteModel.setVoiceAds(adModel);
                    mFavoriteList.add(lastInsertIndex1, favoriteModel);
                    mFavoriteNewsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Same as requestAd but at lastInsertIndex2; if the first ad is already in place above it,
     * this one lands one data row higher than the computed position.
     */
    private void requestAd2(){
        VoiceAdsTask.requestV2(this, Global.getNextListAdsIndex(), new VoiceAdsTask.AdRequestCallback() {
            @Override
            public void adSuccess(AdResponse.AdModel adModel) {
                try {
                    FavoriteModel favoriteModel = new FavoriteModel();
                    favoriteModel.setVoiceAds(adModel);
                    mFavoriteList.add(lastInsertIndex2, favoriteModel);
                    mFavoriteNewsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }
}
