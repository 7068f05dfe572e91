/*
 * Shows one channel's article feed; channel 0 is the home feed, which also carries a banner.
 * Pull-down and pull-up gestures on the XRefreshView call loadArticles, which requests 20 articles
 * at the current offset. success parses the reply, and showArticles merges the page into
 * articleList according to loadType. Each merged page then triggers one third-party ad request per
 * configured slot, and addAdItem splices each ad into the same list. offset, totalCount, lastCount
 * and loadType are state shared by the listener, success, showArticles and addAdItem, while
 * lastTime and currentTime drive a reload after 45 minutes.
 */
package com.android.baseapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.MixedArticleAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.ADClientBean;
import com.android.baseapp.data.ArticleItmeListData;
import com.android.baseapp.data.BannerData;
import com.android.baseapp.data.NewIndeAdBean;
import com.android.baseapp.data.NewIndexBean;
import com.android.baseapp.data.ThirdAdData;
import com.android.baseapp.refreshview.XRefreshView;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.DeviceUtil;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.widget.BannderAdView;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleIndexFragment extends Fragment implements ReturnDataInterface {
    /**
     * Time compared against by getMinutesSinceLast, as text in dateFormat; set when the view is
     * built, then replaced by currentTime on each loadArticles.
     */
    private String lastTime;
    /**
     * Written only by getMinutesSinceLast, and null until that method first runs.
     */
    private String currentTime;
    private MixedArticleAdapter adapter;
    private ArrayList<ArticleItmeListData> articleList;
    /**
     * Latest parsed ad reply; every successful requestAd overwrites it, whatever slot it came
     * from.
     */
    private ThirdAdData thirdAd;
    /**
     * Index into indexBean's channel list, parsed from the "id" argument; it is also sent as
     * extraData, and 0 selects the home endpoint and banner handling.
     */
    private int channelPosition = -1;//频道位置
    private XRefreshView refreshView;
    private View rootView;
    private LoadingLayout loadingLayout;
    private BannderAdView bannerView;
    public ListView listView;
    private TextView tipView;
    private NewIndexBean indexBean;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    //加载类型：-1 首次，0 刷新，1 加载更多
    private int loadType = -1;
    /**
     * Number of articles received so far, sent as the request offset; ads inserted into
     * articleList are not counted.
     */
    private int offset = 0;//分页
    private int totalCount = 0;//总数据
    /**
     * Size of the latest page; addAdItem uses it to find where that page starts in articleList.
     */
    private int lastCount = 0;//上一次加载的条数

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its setup are built once; later calls return the cached rootView.
        if (rootView == null) {
            Date time = new Date();
            lastTime = dateFormat.format(time);
            // Requires arguments holding the channel data under "mProductCateData" and the channel
            // index as a numeric string under "id"; a missing or non-numeric "id" makes parseInt
            // throw.
            indexBean = (NewIndexBean) getArguments().getSerializable("mProductCateData");
            channelPosition = Integer.parseInt(getArguments().getString("id"));
            rootView = inflater.inflate(R.layout.fragment_article_index_list, container, false);
            articleList = new ArrayList<>();
            refreshView = (XRefreshView) rootView.findViewById(R.id.fragment_shop_index_list_xrrefresh_view);
            tipView = (TextView) rootView.findViewById(R.id.xrefreshview_header_content_textview);
            refreshView.setScrollBackDuration(0);//回滚时长
            refreshView.setMoveForHorizontal(true);
            refreshView.setType(channelPosition + "");
            refreshView.setPullLoadEnable(true);
            refreshView.setAutoLoadMore(false);
            refreshView.enableReleaseToLoadMore(true);
            refreshView.enablePullUpWhenLoadCompleted(true);
            refreshView.enableRecyclerViewPullUp(true);
            listView = (ListView) rootView.findViewById(R.id.fragment_article_index_list_listview);
            loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_frame);
            // The loading overlay stays up until the first reply reaches success.
            loadingLayout.startLoading();
            refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
                @Override
                public void onRefresh(boolean isPullDown) {
                    loadType = 0;
                    // Only non-home channels clear the list and reset offset; the home feed keeps
                    // its items, and showArticles puts the new page on top.
                    if (channelPosition != 0) {
                        articleList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        offset = 0;
                    }
                    loadArticles();
                    refreshView.setLoadComplete(false);
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    // totalCount is the Count from the last response. Once the articles received
                    // (offset, the inserted ads aside) reach it, load-more is marked complete
                    // instead of requesting again.
                    if (offset < totalCount) {
                        loadType = 1;
                        loadArticles();
                        refreshView.setLoadComplete(false);
                    } else {
                        refreshView.setLoadComplete(true);
                    }

                }
            });
        }
        // A cached view can still be attached to its old container, and adding a view that already
        // has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 加载文章列表数据
     */
    private void loadArticles() {
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("offset", offset + "");
        String urlPath = "";
        postParam.put("limit", "20");
        // Any channel other than 0 looks up its cate_id in indexBean's channel list, so
        // channelPosition must be a valid index there.
        if (channelPosition == 0) {//首页
            urlPath = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Home/Index/index", postParam);
        } else {//频道
            postParam.put("cate_id", indexBean.getChannelList().get(channelPosition).Id);//频道ID
            urlPath = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Home/Index/getCateList", postParam);
        }
        // Replies come back to this class's success or fail with channelPosition as a string as
        // extraData, which is how success tells the home feed from a channel.
        HttpRequestTask httpRequestTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(getActivity(), this, channelPosition + ""));
        TaskUtil.startTask(getActivity(), null, httpRequestTask, urlPath, null);
        // Copies the time recorded by the latest getMinutesSinceLast call, so the 45-minute check
        // measures from there; before any such call this copies null.
        lastTime = currentTime;
    }

    /**
     * banner广告
     *
     * @param list
     */
    private void showBanner(ArrayList<BannerData> list) {
        // A refresh brings the banner again: it replaces the one shown, and is removed on refresh
        // when no banner comes back.
        if (bannerView != null) {
            listView.removeHeaderView(bannerView);
        }
        // A fresh banner view is inflated for each reply and added as a list header.
        bannerView = (BannderAdView) LayoutInflater.from(getActivity()).inflate(R.layout.adapter_bannder, null);
        bannerView.setData(list);
        listView.addHeaderView(bannerView);
    }

    /**
     * 加载广告
     */
    private void reloadAds() {
        loadAds();
    }

    /**
     * 加载广告
     */
    private void loadAds() {
        // Issues one requestAd per slot in this channel's ad configuration, over the first
        // getCount entries of its list; both branches run the same loop.
        if (thirdAd == null) {
            for (int i = 0; i < indexBean.getChannelList().get(channelPosition).getAd().getCount(); i++) {
                requestAd(indexBean.getChannelList().get(channelPosition).getAd().getList().get(i));
            }

        } else {
            for (int i = 0; i < indexBean.getChannelList().get(channelPosition).getAd().getCount(); i++) {
                requestAd(indexBean.getChannelList().get(channelPosition).getAd().getList().get(i));
            }

        }
    }

    /**
     * 请求单个广告位的三方广告
     */
    private void requestAd(final NewIndeAdBean.NewIndeAdDataBean adBean) {
        String urlPath = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Common/AdClient/getAdV4", null);
        Map<String, String> postParam = new HashMap<String, String>();
        // Each request carries the device description built for this slot's ad position, as JSON,
        // plus force_type 0.
        postParam.put("device_info",
                JsonUtil.objectToJsonString(DeviceUtil.getADClient(getContext(), adBean.getAdPos()), ADClientBean.class));
        postParam.put("force_type", "0");
        TaskUtil.startTask(null, this, new HttpRequestTask().setHttpRequestListener(new HttpRequestTask.TaskListener() {
            @Override
            public void cancel(HttpJSONData data) {
            }

            @Override
            public void progress(int progress) {
            }

            @Override
            public void start() {
            }

            @Override
            public void success(HttpJSONData data) {
                // On status 200 the ad is parsed into the shared thirdAd and inserted at this
                // slot's pos, with the slot's ad position as its ID.
                if (data.getStatus() == 200) {
                    thirdAd = JsonUtil.jsonStringToObject(data.getResult().toString(), ThirdAdData.class);
                    if (thirdAd != null) {
                        addAdItem(thirdAd, adBean.getPos(), adBean.getAdPos());
                    }
                }
            }
        }), urlPath, postParam);
    }

    @Override
    public void success(HttpJSONData data, String extraData) {
        // Any reply, an error included, ends the initial loading overlay.
        loadingLayout.stopLoading();
        if (data.getStatus() == 200) {
            // "0" is the home feed, whose result holds Banner and Article; channel replies hold
            // ArticleCate instead.
            if (extraData.equals("0")) {
                JSONArray bannerData = data.getResult().optJSONArray("Banner");
                JSONObject lists = data.getResult().optJSONObject("Article");//list和总数
                JSONArray articleData = lists.optJSONArray("List");//列表数据
                // totalCount is replaced by each reply's Count, defaulting to 0 when absent.
                totalCount = lists.optInt("Count");
                //广告
                if (bannerData != null && bannerData.length() > 0) {
                    showBanner((ArrayList<BannerData>) JsonUtil.jsonArrayStringToList(bannerData.toString(), BannerData.class));
                } else if (loadType == 0 && bannerView != null) {
                    listView.removeHeaderView(bannerView);
                }
                if (articleData != null) {
                    showArticles((ArrayList<ArticleItmeListData>) JsonUtil.jsonArrayStringToList(articleData.toString(), ArticleItmeListData.class));
                }
            } else {
                JSONObject lists = data.getResult().optJSONObject("ArticleCate");//list和总数
                JSONArray articleData = lists.optJSONArray("List");//列表数据
                totalCount = lists.optInt("Count");
                if (articleData != null) {
                    showArticles((ArrayList<ArticleItmeListData>) JsonUtil.jsonArrayStringToList(articleData.toString(), ArticleItmeListData.class));
                } else {
                    // A channel reply with no List still closes the refresh indicator; the home
                    // branch has no such step.
                    refreshView.stopRefresh();
                }
            }
        } else {
            //服务器错误，直接显示缺省页面
            loadingLayout.setText("", R.mipmap.m_wushuju);
            refreshView.stopRefresh();
        }
    }

    /**
     * 显示推荐
     */
    private void showResultTip(int size) {
        tipView.setVisibility(View.VISIBLE);
        // A size of 0 shows the no-data text instead of the count.
        if (size <= 0) {
            tipView.setText("暂无数据");
        } else {
            tipView.setText("成功为你推荐" + size + "条内容");
        }
        refreshView.stopRefresh();
        startAnimation(tipView);
        // A background thread waits 1.1 s and then messages handler, which was created with the
        // fragment and so hides the tip on that thread's looper rather than on the worker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1100);
                } catch (Exception e) {
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Every message hides the tip; the same handler also holds the delayed refreshRunnable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tipView.setVisibility(View.GONE);
        }
    };

    //动画
    private void startAnimation(View view) {
        // The first animation keeps its end state; when it ends, the closing animation replaces it
        // without keeping its own.
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.view_scale_anim);
        shake.setFillAfter(true);
        view.setAnimation(shake);
        shake.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.view_scale_anim_end);
                        shake.setFillAfter(false);
                        view.setAnimation(shake);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                }
        );
    }

    /**
     * 加载文章数据
     *
     * @param articleList
     */
    private void showArticles(ArrayList<ArticleItmeListData> articleList) {
        // A Count of 0 puts the no-articles text on the loading layout, but the page is still
        // processed below.
        if (totalCount == 0) {
            loadingLayout.setText("暂无文章", R.mipmap.m_wushuju);
        }
        // If totalCount articles were already received, the incoming page is dropped and
        // load-more stops.
        if (offset >= totalCount) {
            refreshView.stopLoadMore(false);
        } else {
            // A refresh puts the page on top; first loads and load-more append it.
            if (loadType == 0) {
                this.articleList.addAll(0, articleList);
            } else {
                this.articleList.addAll(articleList);
            }
            // Ads are requested again for every page that is merged.
            reloadAds();
            // The first load always creates the adapter; later loads notify it, or create it if it
            // is still missing.
            if (loadType == -1) {
                adapter = new MixedArticleAdapter(this.articleList, getActivity());
                listView.setAdapter(adapter);
            } else {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new MixedArticleAdapter(this.articleList, getActivity());
                    listView.setAdapter(adapter);
                }
            }
        }
        // articleList here is the incoming page, not the field. Both lines run even for a dropped
        // page: with Count 45, two pages of 20 give offset 40, a load-more page of 5 is appended
        // and offset becomes 45, and the next onLoadMore marks loading complete.
        lastCount = articleList.size();
        offset += articleList.size();
        // Only a home refresh shows the tip, which also stops the refresh; load-more and every
        // other case close their own indicator here.
        if (channelPosition == 0 && loadType == 0) {
            showResultTip(articleList.size());
        } else if (loadType == 1) {
            refreshView.stopLoadMore(false);
        } else {
            refreshView.stopRefresh();
        }
    }

    /**
     * Failed requests are ignored: the loading overlay and refresh indicator are left as they are.
     */
    @Override
    public void fail(HttpJSONData data, String extraData) {

    }


    /**
     * 添加三方广告
     *
     * @param ad
     */
    private void addAdItem(ThirdAdData ad, int pos, String levelId) {
        // Any exception, such as an index outside the list, is swallowed.
        try {
            ad.setID(levelId);
            ArticleItmeListData itemData = new ArticleItmeListData();
            // adType 1 maps adStyle 4, 1, 2 and 3 to modes 11, 7, 8 and 10, and leaves any other
            // style at ArticleItmeListData's starting mode; every other adType gets mode 9.
            if (ad.getAdType() == 1) {
                if (ad.getAdStyle() == 4) {
                    itemData.setMode(11);
                } else if (ad.getAdStyle() == 1) {
                    itemData.setMode(7);
                } else if (ad.getAdStyle() == 2) {
                    itemData.setMode(8);

                } else if (ad.getAdStyle() == 3) {
                    itemData.setMode(10);
                }
            } else {
                itemData.setMode(9);
            }
            itemData.setmAdData(ad);
            // pos counts from 1 within the latest page. After a refresh that page sits on top, so
            // the ad goes to pos - 1; otherwise it is the last lastCount items, so 40 items,
            // lastCount 20 and pos 5 give 40 - 20 + 5 - 1 = 24. A pos beyond the page appends.
            // This relies on showArticles having set lastCount before the reply arrives.
            if (loadType == 0) {
                if (lastCount >= pos) {
                    articleList.add(pos - 1, itemData);
                } else {
                    articleList.add(articleList.size(), itemData);
                }
            } else {
                if (lastCount >= pos) {
                    articleList.add(articleList.size() - lastCount + pos - 1, itemData);
                } else {
                    articleList.add(articleList.size(), itemData);
                }
            }

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    //延时刷新
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadArticles();//加载列表
        }
    };

    /**
     * Also records currentTime as a side effect. l is last minus now, so it is normally zero or
     * negative, and minutes counts all of it: 70 minutes elapsed gives l = -4,200,000 and
     * minutes -70. Callers take the absolute value. A parse failure, for
     * example before lastTime is set, returns 0.
     */
    private long getMinutesSinceLast() {
        Date time = new Date();
        currentTime = dateFormat.format(time);
        long minutes = 0;
        try {
            Date date1 = dateFormat.parse(lastTime);
            Date date2 = dateFormat.parse(currentTime);
            long l = date1.getTime() - date2.getTime();
            minutes = l / (60 * 1000);
        } catch (Exception e) {
        }
        return minutes;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pending load is cancelled when the tab is hidden. Becoming visible before the list has
        // loaded loads after 400 ms.
        if (!isVisibleToUser) {
            //不可见时移除runnable
            handler.removeCallbacks(refreshRunnable);
        } else if (adapter == null) {
            // adapter stays null until the first page is shown, so only a tab that has never shown
            // a list loads here.
            handler.postDelayed(refreshRunnable, 400);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with loadType and offset unchanged, so the reply is merged as the previous load
        // was; computing the minutes also records currentTime, which loadArticles then copies into
        // lastTime.
        if (Math.abs(getMinutesSinceLast()) >= 45) {
            loadArticles();//加载列表
        }
    }

    /**
     * Starts a refresh on the given fragment's refresh view, not this one's, and only once this
     * fragment has built its own view.
     */
    public void refreshFrom(ArticleIndexFragment fragment) {
        if (rootView != null && fragment != null && fragment
                .refreshView != null) {
            fragment.refreshView.startRefresh();
        }
    }

    /**
     * Staleness is measured against this fragment's lastTime, but the refresh starts on the given
     * fragment.
     */
    public void refreshIfStale(ArticleIndexFragment fragment) {
        if (rootView == null) return;
        if (Math.abs(getMinutesSinceLast()) >= 45) {
            if (fragment != null && fragment.refreshView != null) {
                fragment.refreshView.startRefresh();
            }
        }
    }
}
