/*
 * Shows a home feed of a banner carousel, hot news, recommended news, recommended evaluations and
 * a grid of hot tags, with four ad strips between them. initViews wires listeners and adapters,
 * fills the lists from the app cache so old content shows at once, then calls requestGeo and
 * requestData; a pull to refresh calls requestData again. A successful response replaces each list
 * in place, writes it back to the cache and then runs setAds, whose callbacks put ad banners at
 * the front of the carousel and fill the ad strips. Banner ad impression and click URLs are sent
 * at most once per ad, tracked by the shared hasExposure and hasClicked flags.
 */
package cn.galnenia.faster.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.toolsfinal.AppCacheUtils;
import cn.finalteam.toolsfinal.StringUtils;
import cn.galnenia.faster.Global;
import cn.galnenia.faster.R;
import cn.galnenia.faster.event.AdsGetSuccessEvent;
import cn.galnenia.faster.http.IBaseHttpRequestCallback;
import cn.galnenia.faster.http.model.AdResponse;
import cn.galnenia.faster.http.model.IndexResponse;
import cn.galnenia.faster.model.EvaluationModel;
import cn.galnenia.faster.model.MainBannerModel;
import cn.galnenia.faster.model.NewsModel;
import cn.galnenia.faster.model.TagsModel;
import cn.galnenia.faster.task.VoiceAdsTask;
import cn.galnenia.faster.ui.activity.EvaluationDetailActivity;
import cn.galnenia.faster.ui.activity.TagsNewsListActivity;
import cn.galnenia.faster.ui.activity.WebActivity;
import cn.galnenia.faster.ui.adaptger.CategoryAdapter;
import cn.galnenia.faster.ui.adaptger.EvaluationListAdapter;
import cn.galnenia.faster.ui.adaptger.HotNewsAdapter;
import cn.galnenia.faster.ui.widget.AdsLinnearLayout;
import cn.galnenia.faster.ui.widget.FixedScrollView;
import cn.galnenia.faster.ui.widget.NoScrollGridView;
import cn.galnenia.faster.ui.widget.banner.SimpleImageBanner;
import cn.galnenia.faster.utils.CategoryUtils;

import com.flyco.banner.anim.select.RotateEnter;
import com.flyco.banner.anim.unselect.NoAnimExist;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.linearlistview.LinearListView;

import java.util.ArrayList;
import java.util.List;

public class HotListFragment extends BaseFragment {


    @Bind(R.id.sib_banner)
    SimpleImageBanner mSibBanner;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    @Bind(R.id.lv_hot_news)
    LinearListView mLvHotNews;
    @Bind(R.id.lv_recomm_info)
    LinearListView mLvRecommInfo;
    @Bind(R.id.lv_new_evaluating)
    LinearListView mLvNewEvaluating;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;
    @Bind(R.id.lv_ads1)
    AdsLinnearLayout mLvAds1;
    @Bind(R.id.lv_ads2)
    AdsLinnearLayout mLvAds2;
    @Bind(R.id.lv_ads3)
    AdsLinnearLayout mLvAds3;
    @Bind(R.id.lv_ads4)
    AdsLinnearLayout mLvAds4;
    @Bind(R.id.gv_hot_tags)
   NoScrollGridView mGvHotTags;
    @Bind(R.id.sv_content)
    FixedScrollView mSvContent;





    /**
     * After initViews these lists are only cleared and refilled, never reassigned, so the adapters
     * and listeners created there keep reading the current contents.
     */
    private ArrayList<MainBannerModel> mBannerList;
    private ArrayList<NewsModel> mHotNewsList;
    private ArrayList<NewsModel> mRecomNewsList;
    private ArrayList<TagsModel> mHotTagsList;
    private ArrayList<EvaluationModel> mRecomEvalList;

    private HotNewsAdapter mHotNewsAdapter;
    private HotNewsAdapter mRecomNewsAdapter;
    private EvaluationListAdapter mEvaluationListAdapter;

    /**
     * Set once any impression URL of an ad banner has been requested; each new ad banner resets it
     * to false, so a later ad is reported again.
     */
    boolean hasExposure=false;
    /**
     * Same pattern as hasExposure, for click-tracking URLs of ad banners.
     */
    boolean hasClicked=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hot_list, container, false);
        // Must run before onViewCreated, because initViews uses every bound view right away.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Order matters: the lists exist before the listeners that index them, cached data fills the
     * views before the network request replaces it, and the location is read before requestData,
     * whose success path sends the ad requests.
     */
    protected void initViews(){

        mBannerList = new ArrayList<>();
        mHotNewsList = new ArrayList<>();
        mRecomNewsList = new ArrayList<>();
        mHotTagsList=new ArrayList<>();

        mSibBanner.setSelectAnimClass(RotateEnter.class);
        mSibBanner.setUnselectAnimClass(NoAnimExist.class);
        mSibBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The banner position indexes mBannerList directly, so the carousel's source must
                // be this same list, as every setSource call here makes it.
                MainBannerModel bannerModel= mBannerList.get(position);
                // Only banners carrying an ad model report impressions; server banners have none.
                if(bannerModel.getAdModel()!=null){
                    if(!hasExposure) {
                        String[] urls= bannerModel.getAdModel().getImprUrls();
                        if(urls!=null) {
                            int i = 0;
                            for (String url : urls) {
                                // Every non-empty URL is requested, not only the first: for URLs
                                // {"", "u1", "u2"} the loop skips the empty one, sends GETs to u1
                                // and u2, and sets hasExposure, so no later page change sends them
                                // again until a new ad arrives.
                                if (!StringUtils.isEmpty(urls[i++])) {
                                    hasExposure=true;
                                    HttpRequest.get(url);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mSibBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                MainBannerModel bannerModel = mBannerList.get(position);
                AdResponse.AdModel adModel= bannerModel.getAdModel();
                String url;
                // Plain banners open a page built from the banner id; ad banners open the ad's
                // landing URL and, on the first click, fire each non-empty click-tracking URL.
                if(adModel==null) {
                    url = "http://203.0.113.10:8080/banner/view.do?id=" + bannerModel.getId();
                    WebActivity.openActivity(getContext(), url, bannerModel.getBannerText());
                }else{
                    url=adModel.getLoadingUrl();
                    WebActivity.openActivity(getContext(), url, bannerModel.getBannerText());
                    if(!hasClicked) {
                        String[] urls = adModel.getClickUrls();
                        if (urls != null && urls.length > 0) {
                            for (int i = 0; i < urls.length; i++) {
                                if (!StringUtils.isEmpty(urls[i])) {
                                    hasClicked=true;
                                    HttpRequest.get(urls[i]);
                                }
                            }
                        }
                    }
                }
            }
        });

        mSwipeLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载数据
                requestData();
            }
        });

        // Both news lists use the same adapter type, each with its own list; both also receive the
        // scroll view.
        mHotNewsAdapter = new HotNewsAdapter(getContext(),mHotNewsList,mSvContent);
        mLvHotNews.setAdapter(mHotNewsAdapter);

        mRecomNewsAdapter = new HotNewsAdapter(getContext(),mRecomNewsList,mSvContent);
        mLvRecommInfo.setAdapter(mRecomNewsAdapter);

        mRecomEvalList=new ArrayList<>();
        mEvaluationListAdapter = new EvaluationListAdapter(getContext(),mRecomEvalList);
        mLvNewEvaluating.setAdapter(mEvaluationListAdapter);

        mGvHotTags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mHotTagsList is filled together with the grid adapter, from the cache or in requestData.
                TagsModel tagsModel=mHotTagsList.get(position);
                TagsNewsListActivity.openActvity(getContext(),tagsModel.getId(),tagsModel.getName());
            }
        });

        mLvNewEvaluating.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                EvaluationModel model = mRecomEvalList.get(position);
                EvaluationDetailActivity.openActivity(getContext(),model);
            }
        });

        // Cached copies, written by earlier successful requests, fill the views at once; a missing
        // key returns null and leaves the list empty until requestData answers.
        List<NewsModel>  newsModelList= (List<NewsModel>)AppCacheUtils.getInstance(getContext()).getObject("hot_news_list");
        if(newsModelList!=null){
            mHotNewsList.addAll(newsModelList);
            mHotNewsAdapter.notifyDataSetChanged();
        }

        List<MainBannerModel>  bannerModelList= (List<MainBannerModel>)AppCacheUtils.getInstance(getContext()).getObject("bannel_list");
        if(bannerModelList!=null){
            mBannerList.addAll(bannerModelList);
            // The banner is made visible only when a cached list exists; a failure in setSource or
            // startScroll is printed and otherwise ignored, leaving the rest of the page to load.
            mSibBanner.setVisibility(View.VISIBLE);
            try {
                mSibBanner.setSource(mBannerList);
                mSibBanner.startScroll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<NewsModel> recomModelList = (List<NewsModel>)AppCacheUtils.getInstance(getContext()).getObject("recom_news_list");
        if(recomModelList!=null){
            mRecomNewsList.addAll(recomModelList);
            mRecomNewsAdapter.notifyDataSetChanged();
        }

        List<EvaluationModel> evalModelList = (List<EvaluationModel>)AppCacheUtils.getInstance(getContext()).getObject("recom_eval_list");
        if(evalModelList!=null){
            mRecomEvalList.addAll(evalModelList);
            mEvaluationListAdapter.notifyDataSetChanged();
        }


        // The tag cache holds the tags (TagsModel): the grid shows their names, and a tap opens the
        // tag at the same position of mHotTagsList.
        List<TagsModel> tagsModelList = (List<TagsModel>)AppCacheUtils.getInstance(getContext()).getObject("hot_tag_list");
        if(tagsModelList!=null){
            mHotTagsList.addAll(tagsModelList);
            mGvHotTags.setAdapter(new CategoryAdapter(getContext(),CategoryUtils.getTagsText(tagsModelList)));
        }
        // Non-empty cached tags make the content container visible, which also stops requestData
        // from showing its progress dialog.
        if(tagsModelList!=null&&tagsModelList.size()>0){
            mLlContent.setVisibility(View.VISIBLE);
        }

        // The last known location goes with the ad requests that setAds sends (geo).
        requestGeo();
        // The ad strips are registered with the scroll view after the request is sent; the request
        // is asynchronous, so its callbacks run after this method returns.
        requestData();
        mSvContent.addAdsLinnearLayout(mLvAds1);
        mSvContent.addAdsLinnearLayout(mLvAds2);
        mSvContent.addAdsLinnearLayout(mLvAds3);
        mSvContent.addAdsLinnearLayout(mLvAds4);



    }

    /**
     * Takes no arguments and sets none, so the fragment needs nothing from its creator.
     */
    public static HotListFragment newInstance(){
        HotListFragment fragment = new HotListFragment();
        return fragment;
    }

    public static String getClassName(){
        return HotListFragment.class.getName();
    }

    /**
     * Re-sends the ad requests only once the banner list holds data, whether cached or from the
     * server, so ad banners join existing content rather than an empty carousel.
     */
    public void onEventMainThread(AdsGetSuccessEvent adsGetSuccessEvent) {
        if(mBannerList.size()>0) {
            setAds();
        }
    }

    /**
     * Each banner callback inserts at index 0, so with both banner ads returned the one whose
     * callback runs last is shown first; the other four fill the ad strips in page order.
     */
    private void setAds(){
        reqeustDiankaiBannerAd();
        reqeustBannerAd();
        requestHotNewAd();
        requestRecomNewsAd();
        requestRecomEvalAd();
        requestHotTagAd();
    }

    /**
     * Pull to refresh and the first load both call this; the RequestParams built with this
     * fragment tie the request to it.
     */
    private void requestData(){
        HttpRequest.post("http://203.0.113.10:8080/faster/index/getIndexInfo",new RequestParams(HotListFragment.this),new IBaseHttpRequestCallback<IndexResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog shows only while the content container is still GONE, that is, before
                // any cached tags or earlier success have revealed the page; later loads rely on
                // the swipe indicator.
                if(mLlContent.getVisibility()== View.GONE) {
                    showProgressDialog();
                }
            }

            @Override
            public void onLogicSuccess(final IndexResponse indexResponse) {
                // A response that arrives after the fragment has left its activity, or after
                // unbind cleared the views, is dropped.
                if(getActivity()==null||getActivity().isFinishing()||mLlContent==null){
                    return;
                }
                mLlContent.setVisibility(View.VISIBLE);
                // runOnUiThread runs the update on the UI thread whichever thread delivers the
                // callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBannerList == null || mSibBanner == null) {
                            return;
                        }
                        // When the response has no banners the list stays empty, the cache keeps
                        // its previous banners and the carousel is not given a new source.
                        mBannerList.clear();
                        if (indexResponse.getData() != null && indexResponse.getData().getBannerList() != null) {
                            mBannerList.addAll(indexResponse.getData().getBannerList());
                        }
                        if (mBannerList.size() > 0) {
                            try {
                                mSibBanner.setVisibility(View.VISIBLE);
                                mSibBanner.setSource(mBannerList);
                                mSibBanner.startScroll();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AppCacheUtils.getInstance(getContext()).put("bannel_list",mBannerList);
                        }
                        mHotNewsList.clear();
                        if (indexResponse.getData() != null && indexResponse.getData().getHotNewsList() != null) {
                            mHotNewsList.addAll(indexResponse.getData().getHotNewsList());
                            // Unlike the banners, news, recommendations and evaluations are cached
                            // whenever the response carries a list, even an empty one.
                            AppCacheUtils.getInstance(getActivity()).put("hot_news_list",mHotNewsList);
                        }
                        mHotNewsAdapter.notifyDataSetChanged();
                        mRecomNewsList.clear();
                        if (indexResponse.getData() != null && indexResponse.getData().getRecomNewsList() != null) {
                            mRecomNewsList.addAll(indexResponse.getData().getRecomNewsList());
                            AppCacheUtils.getInstance(getContext()).put("recom_news_list",mRecomNewsList);
                        }
                        mRecomNewsAdapter.notifyDataSetChanged();
                        mRecomEvalList.clear();
                        if (indexResponse.getData() != null && indexResponse.getData().getRecomEvalList() != null) {
                            mRecomEvalList.addAll(indexResponse.getData().getRecomEvalList());
                            AppCacheUtils.getInstance(getContext()).put("recom_eval_list",mRecomEvalList);
                        }
                        mEvaluationListAdapter.notifyDataSetChanged();

                        List<TagsModel> tagsModelList= indexResponse.getData() == null ? null : indexResponse.getData().getHotTagsList();
                        // Tags change only when the response has at least one; the grid adapter
                        // and mHotTagsList are replaced together so a tapped position in the grid
                        // matches the same index in the list.
                        if(tagsModelList!=null&&tagsModelList.size()>0){
                            ArrayList<String> tagsList =new ArrayList<>();
                            for(TagsModel tag:tagsModelList){
                                tagsList.add(tag.getName());
                            }
                            mGvHotTags.setAdapter(new CategoryAdapter(getContext(),tagsList));
                            mHotTagsList.clear();
                            mHotTagsList.addAll(tagsModelList);
                            AppCacheUtils.getInstance(getContext()).put("hot_tag_list",mHotTagsList);
                        }
                        // Runs last so ad banners are inserted in front of the freshly loaded
                        // server banners; with server banners A and B, a returned ad X gives [X,
                        // A, B].
                        setAds();

                    }
                });
            }

            @Override
            public void onLogicFailure(IndexResponse indexResponse) {
                // A server-side rejection shows the response's message; a transport failure below
                // shows the generic network error.
                toast(indexResponse.getMessage());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                toast(R.string.net_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The spinner and dialog are cleared for success and failure alike, but only while
                // the fragment is still attached and bound.
                if(getActivity()!=null&&!getActivity().isFinishing()&&mSwipeLayout!=null) {
                    mSwipeLayout.setRefreshing(false);
                    dismissProgressDialog();
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this every bound field is null, which the guards in the request callbacks depend
        // on.
        ButterKnife.unbind(this);
    }

    private void reqeustBannerAd(){
        VoiceAdsTask.requestV2(this,11,new VoiceAdsTask.AdRequestCallback() {
            @Override
            public void adSuccess(AdResponse.AdModel adModel) {
                MainBannerModel  mainBannerModel=new MainBannerModel();
                mainBannerModel.setBannerUrl(adModel.getImage());
                mainBannerModel.setBannerTitle(adModel.getSubTitle());
                mainBannerModel.setBannerText(adModel.getTitle());
                mainBannerModel.setLink(adModel.getLoadingUrl());
                mainBannerModel.setAdModel(adModel);
                // Both flags reset so the new ad's impression and click URLs are sent once, even
                // if an earlier ad already used them.
                hasClicked=false;
                hasExposure=false;
                // Inserting at 0 shifts every server banner one place, and position 0 is shown
                // with this ad; the source is set again so the carousel sees the longer list.
                mBannerList.add(0,mainBannerModel);
                mSibBanner.setSource(mBannerList);
                mSibBanner.startScroll();
            }
        });
    }

    private void reqeustDiankaiBannerAd(){
        VoiceAdsTask.requestV2(this,13,new VoiceAdsTask.AdRequestCallback() {
            @Override
            public void adSuccess(AdResponse.AdModel adModel) {
                MainBannerModel  mainBannerModel=new MainBannerModel();
                mainBannerModel.setBannerUrl(adModel.getImage());
                mainBannerModel.setBannerTitle(adModel.getSubTitle());
                mainBannerModel.setBannerText(adModel.getTitle());
                mainBannerModel.setLink(adModel.getLoadingUrl());
                mainBannerModel.setAdModel(adModel);
                hasClicked=false;
                hasExposure=false;
                mBannerList.add(0,mainBannerModel);
                mSibBanner.setSource(mBannerList);
                mSibBanner.startScroll();
            }
        });
    }

    private void requestHotNewAd(){
       // The number passed to requestV2 selects which ad is asked for; this one fills the strip
       // after the hot news.
       VoiceAdsTask.requestV2(this,1,new VoiceAdsTask.AdRequestCallback() {
           @Override
           public void adSuccess(AdResponse.AdModel adModel) {


              mLvAds1.setAdsModel(adModel);
           }
       });
    }

    private void requestRecomNewsAd(){
        VoiceAdsTask.requestV2(this,2,new VoiceAdsTask.AdRequestCallback() {
            @Override
            public void adSuccess(AdResponse.AdModel adModel) {
                mLvAds2.setAdsModel(adModel);
            }
        });
    }

    private void requestRecomEvalAd(){
        VoiceAdsTask.requestV2(this,3,new VoiceAdsTask.AdRequestCallback() {
            @Override
            public void adSuccess(AdResponse.AdModel adModel) {
                mLvAds3.setAdsModel(adModel);
            }
        });
    }

    private void requestHotTagAd(){
        VoiceAdsTask.requestV2(this,4,new VoiceAdsTask.AdRequestCallback() {
            @Override
            public void adSuccess(AdResponse.AdModel adModel) {
                mLvAds4.setAdsModel(adModel);
            }
        });
    }

    private void requestGeo(){
       // Without the fine location permission nothing is read and Global.LOCATION keeps whatever
       // it held.
       int permission= getActivity().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid());
        if (permission==PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are listed; GPS is preferred over the network provider, and
            // with neither enabled the method returns without a location.
            List<String> providers = locationManager.getProviders(true);
            String locationProvider;
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                //如果是GPS
                locationProvider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果是Network
                locationProvider = LocationManager.NETWORK_PROVIDER;
            } else {
                return;
            }
            // getLastKnownLocation can return null when the provider has no fix yet, so
            // Global.LOCATION may be null after this call.
            Global.LOCATION=locationManager.getLastKnownLocation(locationProvider);
        }
    }
}
