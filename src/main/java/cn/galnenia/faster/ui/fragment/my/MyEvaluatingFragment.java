/*
 * Lists evaluations page by page for the userId of Global.user in a RecyclerView inside a
 * SwipeRefreshLayout, and inserts voice ads among them by the same position rules as the favorites
 * list. Swipe-down, the first onStart and the two refresh events load page 1. Scrolling to the end
 * or tapping the footer loads mPage. The footer state, set through RecyclerViewStateUtils, also
 * serves as a busy flag: Loading blocks further scroll-triggered requests until a response sets
 * Normal, TheEnd or NetWorkError. mHasMore, set from each response's size, decides whether
 * reaching the end loads again or only shows TheEnd.
 */
package cn.galnenia.faster.ui.fragment.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.galnenia.faster.Global;
import cn.galnenia.faster.R;
import cn.galnenia.faster.event.RefreshEvalEvent;
import cn.galnenia.faster.event.RefreshEvaluatonEvent;
import cn.galnenia.faster.event.RequestDataEvent;
import cn.galnenia.faster.http.IBaseHttpRequestCallback;
import cn.galnenia.faster.http.model.AdResponse;
import cn.galnenia.faster.http.model.EvaluationListResponse;
import cn.galnenia.faster.model.EvaluationModel;
import cn.galnenia.faster.task.VoiceAdsTask;
import cn.galnenia.faster.ui.adaptger.EvaluationListRsAdapter;
import cn.galnenia.faster.ui.fragment.BaseEventFragment;
import cn.galnenia.faster.ui.widget.ptr.EndlessRecyclerOnScrollListener;
import cn.galnenia.faster.ui.widget.ptr.LoadingFooter;
import cn.galnenia.faster.utils.RecyclerViewStateUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyEvaluatingFragment extends BaseEventFragment {
    private static final int LIMIT = 10;

    @Bind(R.id.rv_list)
    RecyclerView mRvList;

    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;

    private List<EvaluationModel> mEvalList;
    private EvaluationListRsAdapter mEvaluationListAdapter;
    /**
     * Next page to load; it advances only in onLogicSuccess, so after a failure a footer tap asks
     * for the same page.
     */
    private int mPage = 1;
    /**
     * True after a full page of LIMIT items; it starts false, so reaching the end before any
     * success only shows TheEnd.
     */
    private boolean mHasMore;
    private boolean hasInitData = false;

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // A footer already in Loading means a request is in flight, so a repeated scroll event
            // returns without sending another.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRvList);
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            if (mHasMore) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRvList, LIMIT, LoadingFooter.State.Loading, null);
                requestData(mPage);
            } else {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRvList, LIMIT, LoadingFooter.State.TheEnd, null);
            }
        }
    };
    /**
     * Attached to the footer only in the TheEnd and NetWorkError states, so a tap reloads mPage
     * even after mHasMore went false.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRvList, LIMIT, LoadingFooter.State.Loading, null);
            requestData(mPage);
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_evaluation, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here rather than in onCreateView, so mRvList and mSwipeLayout are only
        // usable from this point on.
        ButterKnife.bind(this, view);
        mEvalList = new ArrayList<>();
        mEvaluationListAdapter = new EvaluationListRsAdapter(getContext(), mEvalList);
        mRvList.setAdapter(mEvaluationListAdapter);
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvList.addOnScrollListener(mOnScrollListener);
        mRvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).build());

        mSwipeLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(1);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    public void initData() {
        // Only the first onStart of this instance loads; later starts keep the list as it is.
        if (hasInitData == false) {
            hasInitData = true;
            requestData(1);
        }
    }

    public static MyEvaluatingFragment newInstance() {
        MyEvaluatingFragment fragment = new MyEvaluatingFragment();
        return fragment;
    }

    public static String getClassName() {
        return MyEvaluatingFragment.class.getName();
    }

    public void onEventMainThread(RequestDataEvent requestDataEvent) {

    }

    public void onEventMainThread(RefreshEvalEvent refreshEvalEvent) {
        // Shows the swipe spinner for a load that did not come from a swipe; onFinish hides it
        // when the request ends.
        mSwipeLayout.setRefreshing(true);
        requestData(1);
    }

    /**
     * A published evaluation reloads the list the same way.
     */
    public void onEventMainThread(RefreshEvaluatonEvent refreshEvaluatonEvent) {
        mSwipeLayout.setRefreshing(true);
        requestData(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void requestData(final int page) {
        RequestParams params = new RequestParams(this);
        // Unlike the favorites list there is no check for a missing user, so Global.user must be
        // set before any load.
        params.addFormDataPart("userId", Global.user.getUserId());
        params.addFormDataPart("page", page);
        params.addFormDataPart("pageSize", LIMIT);
        String url = "http://203.0.113.10:8080/faster/eval/getMyEvalLst";
        HttpRequest.post(url, params, new IBaseHttpRequestCallback<EvaluationListResponse>() {
            @Override
            public void onLogicSuccess(EvaluationListResponse evaluationListResponse) {
                if (page == 1) {
                    mEvalList.clear();
                }
                mPage = page + 1;
                if (evaluationListResponse.getData() != null && evaluationListResponse.getData().size() > 0) {
                    // A full page of 10 leaves the footer Normal and allows more; a shorter page,
                    // e.g. 6 items, shows TheEnd with the tap listener.
                    if (evaluationListResponse.getData().size() == LIMIT) {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRvList, LIMIT, LoadingFooter.State.Normal, null);
                        mHasMore = true;
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRvList, LIMIT, LoadingFooter.State.TheEnd, mFooterClick);
                        mHasMore = false;
                    }
                    // A first page of 10 gives ad rows 0 and 5, and a first page of 4 gives rows 0
                    // and 4, though a page of 4 asks for no second ad; page 2 after 10 rows gives
                    // rows 10 and 15.
                    if (page == 1){
                        lastInsertIndex1 = 0;
                        lastInsertIndex2 = evaluationListResponse.getData().size() / 2;
                        if (evaluationListResponse.getData().size() < LIMIT){
                            lastInsertIndex2 = evaluationListResponse.getData().size();
                        }
                    } else {
                        lastInsertIndex1 = mEvalList.size();
                        lastInsertIndex2 = mEvalList.size() + evaluationListResponse.getData().size() / 2;
                    }
                    mEvalList.addAll(evaluationListResponse.getData());
                    requestAd();
                    if (evaluationListResponse.getData().size()>= 8){
                        requestAd2();
                    }
                } else {
                    // An empty response ends paging; on page 1 the list was cleared above, so no
                    // rows remain.
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRvList, LIMIT, LoadingFooter.State.TheEnd, mFooterClick);
                    mHasMore = false;
                }
                mEvaluationListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogicFailure(EvaluationListResponse evaluationListResponse) {
                // Server-side and network failures both leave the list and mPage untouched and
                // show NetWorkError with the tap listener.
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRvList, LIMIT, LoadingFooter.State.NetWorkError, mFooterClick);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRvList, LIMIT, LoadingFooter.State.NetWorkError, mFooterClick);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs on success and on failure for any page, so a spinner started by a swipe or
                // a refresh event is cleared once the request ends.
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    // positions in the list where the voice ads get inserted
    int lastInsertIndex1 = 0;
    int lastInsertIndex2 = 0;

    /**
     * The ad row is a new EvaluationModel holding only the ad, inserted at lastInsertIndex1 as
     * read when the ad arrives; an exception from the insert, such as an index past a list a
     * refresh has shortened, is dropped and no row is added.
     */
    private void requestAd() {
        VoiceAdsTask.requestV2(this, Global.getNextListAdsIndex(), new VoiceAdsTask.AdRequestCallback() {
            @Override
            public void adSuccess(AdResponse.AdModel adModel) {
                try {
                    EvaluationModel evaluationModel = new EvaluationModel();
                    evaluationModel.setVoiceAds(adModel);
                    mEvalList.add(lastInsertIndex1, evaluationModel);
                    mEvaluationListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Same as requestAd but at lastInsertIndex2, so if the first ad is already in place above it,
     * this ad lands one data row higher than the computed position.
     */
    private void requestAd2(){
        VoiceAdsTask.requestV2(this, Global.getNextListAdsIndex(), new VoiceAdsTask.AdRequestCallback() {
            @Override
            public void adSuccess(AdResponse.AdModel adModel) {
                try {
                    EvaluationModel evaluationModel = new EvaluationModel();
                    evaluationModel.setVoiceAds(adModel);
                    mEvalList.add(lastInsertIndex2, evaluationModel);
                    mEvaluationListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }
}
