/*
 * Shows a paged, pull-to-refresh list of evaluations, seeded from a cached first page. initData
 * shows the cache, then requestData fetches pages of LIMIT items. Each successful response
 * rewrites mEvalList, which the adapter shares, records the next page and two ad positions, and
 * asks for voice ads that the ad callbacks splice into the same list. Refresh gestures and two
 * refresh events reload page 1, and load-more fetches mPage. The floating button opens the login
 * screen or the write screen, depending on whether a user is logged in.
 */
package cn.galnenia.faster.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.toolsfinal.AppCacheUtils;
import cn.galnenia.faster.Global;
import cn.galnenia.faster.R;
import cn.galnenia.faster.event.RefreshEvalEvent;
import cn.galnenia.faster.event.RefreshEvaluatonEvent;
import cn.galnenia.faster.http.IBaseHttpRequestCallback;
import cn.galnenia.faster.http.model.AdResponse;
import cn.galnenia.faster.http.model.EvaluationListResponse;
import cn.galnenia.faster.model.EvaluationModel;
import cn.galnenia.faster.task.VoiceAdsTask;
import cn.galnenia.faster.ui.activity.LoginActivity;
import cn.galnenia.faster.ui.activity.WriteEvaluatingActivity;
import cn.galnenia.faster.ui.adaptger.EvaluationListRsAdapter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:首页主要列表
 */
public class EvaluatingFragment extends BaseEventFragment {

    /**
     * Returns the fully qualified class name, e.g.
     * cn.galnenia.faster.ui.fragment.EvaluatingFragment.
     */
    public static String getClassName() {
        return EvaluatingFragment.class.getName();
    }

    @Bind(R.id.fab)
    FloatingActionButton mFab;
    @Bind(R.id.rv_list)
    XRecyclerView mRvList;

    private EvaluationListRsAdapter mEvaluationListAdapter;

    private ArrayList<EvaluationModel> mEvalList;

    /**
     * Page size sent to the server, and also the count that marks a page as full, meaning more
     * pages may follow.
     */
    private static final int LIMIT = 10;
    private int mPage = 1;
    private boolean mHasMore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluating, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mEvalList == null) {
            mEvalList = new ArrayList<EvaluationModel>();
        }
        // mEvalList outlives the view because onDestroyView drops only the views. The new adapter
        // wraps that same list, so each later change needs only a notify call.
        mEvaluationListAdapter = new EvaluationListRsAdapter(getContext(), mEvalList);
        mRvList.setAdapter(mEvaluationListAdapter);
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).build());
        // Pull-down restarts from page 1 and scrolling to the end asks for mPage. mPage moves on
        // only after a success, so a failed load-more retries the same page.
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

    public static EvaluatingFragment newInstance() {
        EvaluatingFragment fragment = new EvaluatingFragment();
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private boolean hasInitData = false;

    /**
     * Runs once per fragment instance. It needs onViewCreated to have run first, since it uses
     * mEvalList and the adapter.
     */
    public void initData() {
        if (!hasInitData) {//判断是否已经初始化数据
            hasInitData = true;
            try {
                // The cached copy of the last page-1 result lets the list show at once; with no
                // cache, a progress dialog covers the first load instead.
                Object obj = AppCacheUtils.getInstance(getContext()).getObject("home_eval_list");
                List<EvaluationModel> evaluationModelList = (List<EvaluationModel>) obj;
                if (evaluationModelList != null && evaluationModelList.size() > 0) {
                    mEvalList.addAll(evaluationModelList);
                    mEvaluationListAdapter.notifyDataSetChanged();
                } else {
                    showProgressDialog();
                }
            } catch (Exception e) {
                // A missing or unreadable cache is only logged, and the fresh request below still
                // runs.
                e.printStackTrace();
            }
            requestData(1);
        }
    }

    /**
     * Either refresh event reloads the list from page 1, replacing its items.
     */
    public void onEventMainThread(RefreshEvalEvent refreshEvalEvent) {
        requestData(1);
    }

    @OnClick(R.id.fab)
    public void onFabAction(View view) {
        // Writing an evaluation needs a signed-in user; without one, the login screen opens
        // instead.
        if (Global.user == null) {
            //需要登录
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            startActivity(loginIntent);
        } else {//已经登陆
            Intent intent = new Intent(getContext(), WriteEvaluatingActivity.class);
            startActivity(intent);
        }


    }

    public void onEventMainThread(RefreshEvaluatonEvent refreshEvaluatonEvent) {
        requestData(1);
    }


    /**
     * 测评列表
     *
     * @param page
     */
    private void requestData(final int page) {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("page", page);
        params.addFormDataPart("pageSize", LIMIT);
        String url = "http://203.0.113.10:8080/faster/eval/getEvalLst";
        HttpRequest.post(url, params, new IBaseHttpRequestCallback<EvaluationListResponse>() {

            @Override
            public void onLogicSuccess(EvaluationListResponse evaluationListResponse) {
                // A first page replaces the list, while later pages append to it.
                if (page == 1) {
                    mEvalList.clear();
                }
                mPage = page + 1;
                if (evaluationListResponse.getData() != null && evaluationListResponse.getData().size() > 0) {
                    // Exactly LIMIT items means the server may have more, so load-more stays on. A
                    // short page, e.g. 7 of 10, ends paging.
                    if (evaluationListResponse.getData().size() == LIMIT) {
                        mHasMore = true;
                        mRvList.setLoadingMoreEnabled(true);
                    } else {
                        mRvList.setLoadingMoreEnabled(false);
                        mHasMore = false;
                    }
                    // Ad slots for this batch are taken before the new items are added. Page 1
                    // with 10 items gives 0 and 5; with fewer than 10, e.g. 6, the second slot is
                    // 6, the list end. A later page of 10 after 10 items gives 10 and 15, the
                    // start and the middle of the new items.
                    if (page == 1) {
                        lastInsertIndex1 = 0;
                        lastInsertIndex2 = evaluationListResponse.getData().size() / 2;
                        if (evaluationListResponse.getData().size() < 10) {
                            lastInsertIndex2 = evaluationListResponse.getData().size();
                        }
                    } else {
                        lastInsertIndex1 = mEvalList.size();
                        lastInsertIndex2 = mEvalList.size() + evaluationListResponse.getData().size() / 2;
                    }
                    mEvalList.addAll(evaluationListResponse.getData());
                    if (page == 1) {
                        // Only the first page is cached, under the key that initData reads back.
                        AppCacheUtils.getInstance(getContext()).put("home_eval_list", mEvalList);
                    }
                    requestAd();
                    // The first ad is requested for every non-empty batch, the second only when
                    // the batch has at least 8 items.
                    if (evaluationListResponse.getData().size() >= 8) {
                        requestAd2();
                    }
                } else {
                    // An empty result ends paging. On page 1 it also leaves the list empty, since
                    // the list was cleared above.
                    mRvList.setLoadingMoreEnabled(false);
                    mHasMore = false;
                }
                mEvaluationListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogicFailure(EvaluationListResponse evaluationListResponse) {
                toast(evaluationListResponse.getMessage());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Transport errors show a generic network message, while onLogicFailure shows the
                // server's own message.
                toast(R.string.net_error);
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog and stops the indicator that this request's page
                // started: refresh for page 1, load-more otherwise.
                super.onFinish();
                dismissProgressDialog();
                if (page == 1) {
                    mRvList.refreshComplete();
                } else {
                    mRvList.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Positions where requestAd and requestAd2 insert their ads; each successful list response
     * rewrites them.
     */
    int lastInsertIndex1 = 0;
    int lastInsertIndex2 = 0;

    private void requestAd() {
        // The ad arrives later and is wrapped in an EvaluationModel that carries only the ad, then
        // inserted into the shared list.
        VoiceAdsTask.requestV2(this, Global.getNextListAdsIndex(), new VoiceAdsTask.AdRequestCallback() {
            @Override
            public void adSuccess(AdResponse.AdModel adModel) {
                try {
                    EvaluationModel ecModel = new EvaluationModel();
                    ecModel.setVoiceAds(adModel);
                    // An index past the list end throws before the list changes, and the catch
                    // drops that ad.
                    mEvalList.add(lastInsertIndex1, ecModel);
                    mEvaluationListAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        });

    }

    private void requestAd2() {
        VoiceAdsTask.requestV2(this, Global.getNextListAdsIndex(), new VoiceAdsTask.AdRequestCallback() {
            @Override
            public void adSuccess(AdResponse.AdModel adModel) {
                try {
                    EvaluationModel ecModel = new EvaluationModel();
                    ecModel.setVoiceAds(adModel);
                    // Inserts at the mid-batch slot computed for the same batch; a failed insert
                    // is dropped, as in requestAd.
                    mEvalList.add(lastInsertIndex2, ecModel);
                    mEvaluationListAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        });

    }
}
