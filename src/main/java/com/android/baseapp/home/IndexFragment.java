/*
 * Builds the home feed: a paged list whose rows mix header blocks, topic entries and two
 * third-party ad slots. All rows live in one items list, which a single adapter renders by item
 * type. initView wires the list and starts three independent requests: one page of index data and
 * one ad for each slot. A page-0 response rebuilds the carousel, the VIP and product-category
 * header rows and the topics. Each ad response stores its ad and tries to insert a row; both paths
 * test the same added flags, so each ad row goes in at most once per refresh. Later pages only
 * append topics, stepping offset by 20.
 */
package com.android.baseapp.home;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.AllProductsLauncher;
import com.android.baseapp.BaseDataListActivity2;
import com.android.baseapp.BaseSearchActivity;
import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.TopicDetailBaseActivity;
import com.android.baseapp.UserHomeBaseActivity;
import com.android.baseapp.VipListLauncher;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.Constant;
import com.android.baseapp.data.ADClientBean;
import com.android.baseapp.data.AdData;
import com.android.baseapp.data.CollectData;
import com.android.baseapp.data.ThirdAdData;
import com.android.baseapp.data.UserInfoData;
import com.android.baseapp.thirdAD.AdsH5Layout;
import com.android.baseapp.thirdAD.AdsImageLayout;
import com.android.baseapp.thirdAD.AdsLinnearLayout;
import com.android.baseapp.utils.AppUtil;
import com.android.baseapp.utils.DeviceUtil;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.widget.IndexAdView;
import com.android.baseapp.widget.TopicListItemView;
import com.android.baseapp.widget.XListView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.haodou.common.task.HttpJSONData;
import com.haodou.common.task.HttpRequestTask;
import com.haodou.common.util.JsonInterface;
import com.haodou.common.util.JsonUtil;
import com.haodou.common.widget.LoadingLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexFragment extends BaseFragment {
    private XListView listView;
    private LoadingLayout loadingLayout;
    HomeListAdapter adapter;
    /**
     * Start index of the next page to request; reset to 0 for a fresh load and raised by 20 after
     * each accepted page.
     */
    private int offset;
    /**
     * Backing list of the adapter. Rows are told apart by item type: 0 is the VIP header, 3 the
     * product header, and 4 and 5 are ad placeholders; the other rows come from the Topic list in
     * the response.
     */
    private ArrayList<CollectData> items = new ArrayList<>();
    private IndexAdView adView;
    private ArrayList<AdData.AdItemData> adItems;
    private ArrayList<UserInfoData> vipUsers;
    private ArrayList<ProductCateData> productCates;
    /**
     * Last ad received for each slot; kept across refreshes until a new ad response replaces it.
     */
    private ThirdAdData firstAd, secondAd;
    /**
     * Set once the matching ad row is in items, so the loadData path and the ad-response path
     * never both insert it.
     */
    private boolean firstAdAdded, secondAdAdded;
    /**
     * Stays -1 until a page-0 response sets it to the header-row count plus 5.
     */
    private int secondAdPos = -1;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_index, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        // From Lollipop on, a spacer at the top is shown and sized to the status bar height, so
        // content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusbarHeight = AppUtil.getStatusBarHeight(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusbarHeight);
            rootView.findViewById(R.id.status_view).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.status_view).setLayoutParams(layoutParams);
        }

        rootView.findViewById(R.id.search_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSearchActivity.start(getActivity());
            }
        });

        loadingLayout = rootView.findViewById(R.id.loading_frame);
        loadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
        listView = rootView.findViewById(R.id.listview);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Clears the ad flags and the cached ads for both index slots before reloading the
                // page and both ads. firstAd and secondAd keep their old values, so if page 0
                // returns before the new ads, the ad rows are rebuilt with the previous ads; a
                // later ad response then only replaces the stored ad, because the flag is already
                // set.
                secondAdAdded = false;
                firstAdAdded = false;
                JiaHeApp.thirdAdCache.remove(Constant.ThirdAdPos.INDEX_SECOND.getValue());
                JiaHeApp.thirdAdCache.remove(Constant.ThirdAdPos.INDEX_FIRST.getValue());
                loadData(true);
                loadFirstAd();
                loadSecondAd();
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        // The carousel is a list header, so it scrolls above every adapter row and is not counted
        // in items.
        adView = (IndexAdView) LayoutInflater.from(getContext()).inflate(R.layout.activity_circleshow, listView, false);
        listView.addHeaderView(adView);
        adapter = new HomeListAdapter();
        listView.setAdapter(adapter);
        // The three requests complete in any order; the stored ads and the added flags let
        // whichever arrives last place the ad rows.
        loadData(true);
        loadFirstAd();
        loadSecondAd();
    }

    private void insertSecondAd(ThirdAdData data) {
        // The ad is stored even when it cannot be inserted now, so the next page-0 load in
        // loadData can add its row.
        data.setID(Constant.ThirdAdPos.INDEX_SECOND.getValue());
        secondAd = data;
        CollectData collectData = new CollectData();
        collectData.setItemType(5);
        // Inserts only when rows are already shown and the ad row is not yet present. With an
        // empty list the insert is left to loadData, which also sets secondAdPos before any row
        // exists.
        if (items.size() > 0 && !secondAdAdded) {
            secondAdAdded = true;
            items.add(Math.min(secondAdPos, items.size()), collectData);
            adapter.notifyDataSetChanged();
        }
    }

    private void insertFirstAd(ThirdAdData data) {
        data.setID(Constant.ThirdAdPos.INDEX_FIRST.getValue());
        firstAd = data;
        CollectData collectData = new CollectData();
        collectData.setItemType(4);
        //插在VIP和产品分类头部之后
        int i = 0;
        // Example: for rows [0, 3, topic, topic] the loop stops with i at 2, so the ad goes right
        // after the two header rows.
        for (i = 0; i < items.size(); i++) {
            CollectData item = items.get(i);
            if (item.getItemType() != 3 && item.getItemType() != 0) {
                break;
            }
        }
        //全是头部项时不插入
        if (i >= items.size()) {
            i = 0;
        }
        // i > 0 requires at least one header row before the first other row; with no headers, or
        // with an empty list, nothing is inserted here.
        if (i > 0 && !firstAdAdded) {
            firstAdAdded = true;
            items.add(i, collectData);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadData(final boolean init) {
        // The full loading state appears only when nothing is displayed; a load-more keeps the
        // current rows visible.
        if (items.size() <= 0) {
            loadingLayout.startLoading();
        }

        if (init) {
            offset = 0;
        }
        // Captures the offset this request was made for, so the response can be matched against
        // the paging state when it arrives.
        final int requestOffset = offset;
        final HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(20));
        final String apiAddress = JiaHeApp.buildApiUrl(AppConfig.HttpType.POST, "Group/Index/indexV4", params);
        TaskUtil.startTask(null, this, new HttpRequestTask().setHttpRequestListener(new HttpRequestTask.HttpRequestListener() {
            @Override
            public void start() {

            }

            @Override
            public void progress(int progress) {

            }

            @Override
            public void success(HttpJSONData data) {
                // Drops stale responses. offset changes only on a reset or after an accepted page,
                // so a pending load-more whose page no longer matches is ignored, for example
                // after a pull-to-refresh has reset offset to 0.
                if (requestOffset != offset) {
                    return;
                }
                loadingLayout.stopLoading();
                listView.stopRefresh();
                if (data.getStatus() == HttpURLConnection.HTTP_OK) {
                    JSONObject obj = data.getResult();
                    if (offset == 0) {//下拉刷新或初始化的数据
                        // Page 0 rebuilds the list from scratch, so both ad flags are reset to let
                        // the ad rows be placed again.
                        items.clear();
                        firstAdAdded = false;
                        secondAdAdded = false;
                        JSONArray arrAd = obj.optJSONArray("Ad");
                        //轮播数据
                        if (arrAd != null && arrAd.length() > 0) {
                            adItems = (ArrayList<AdData.AdItemData>) JsonUtil.jsonArrayStringToList(arrAd.toString(), AdData.AdItemData.class);
                            adView.setData(adItems);
                        } else {
                            adItems = null;
                        }

                        //VIP
                        JSONArray arrVip = obj.optJSONArray("Vip");
                        if (arrVip != null && arrVip.length() > 0) {
                            vipUsers = (ArrayList<UserInfoData>) JsonUtil.jsonArrayStringToList(arrVip.toString(), UserInfoData.class);
                            // An empty user is appended as the final entry; fillCateList renders
                            // the last entry as the link to the full VIP list.
                            vipUsers.add(new UserInfoData());
                            //添加
                            CollectData collectData = new CollectData();
                            collectData.setItemType(0);
                            items.add(collectData);
                        } else {
                            vipUsers = null;
                        }

                        //产品大全
                        JSONArray cates = obj.optJSONArray("ProductCateList");
                        if (cates != null && cates.length() > 0) {
                            productCates = (ArrayList<ProductCateData>) JsonUtil.jsonArrayStringToList(cates.toString(), ProductCateData.class);
                            // A blank category is put at index 0; CateGridAdapter renders position
                            // 0 as the all-products tile, so real categories start at 1.
                            productCates.add(0, new ProductCateData());
                            //添加
                            CollectData collectData = new CollectData();
                            collectData.setItemType(3);
                            items.add(collectData);
                        } else {
                            productCates = null;
                        }

                        // If the first ad arrived before this page, its row goes straight after
                        // the header rows.
                        if (firstAd != null && !firstAdAdded) {
                            firstAdAdded = true;
                            CollectData collectData = new CollectData();
                            collectData.setItemType(4);
                            items.add(collectData);
                        }
                    }

                    // Taken before topics are added, so count is the number of header rows, from 0
                    // to 3.
                    int count = items.size();
                    //话题列表
                    JSONObject objList = obj.optJSONObject("Topic");
                    // Count is the total number of topics the server reports; it decides when
                    // load-more stops.
                    int totalCount = objList.optInt("Count");
                    JSONArray arr = objList.optJSONArray("List");
                    ArrayList<CollectData> data1 = (ArrayList<CollectData>) JsonUtil.jsonArrayStringToList(arr.toString(), CollectData.class);
                    items.addAll(data1);
                    if (offset == 0) {
                        // The second ad goes five rows past the header rows. For example, with
                        // VIP, product and first-ad headers, count is 3 and secondAdPos is 8, so
                        // the ad follows the fifth topic. The insert index is capped at
                        // items.size().
                        secondAdPos = count + 5;
                        if (secondAd != null && !secondAdAdded) {
                            secondAdAdded = true;
                            CollectData collectData = new CollectData();
                            collectData.setItemType(5);
                            items.add(Math.min(secondAdPos, items.size()), collectData);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // Example: with a Count of 45, offset goes 20, 40, 60; after the third page 60
                    // >= 45, so load-more is disabled.
                    offset += 20;
                    if (offset >= totalCount) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                } else {
                    // A failed load-more keeps the rows and shows the server's ErrorMsg. A failure
                    // with nothing shown switches the loading layout to its failed state, whose
                    // reload button calls loadData(true).
                    if (items.size() > 0) {
                        ToastUtil.showToast(data.getResult().optString("ErrorMsg"));
                    } else {
                        loadingLayout.failedLoading();
                    }
                }
            }

            @Override
            public void cancel(HttpJSONData data) {

            }
        }), apiAddress, params);
    }

    private void loadSecondAd() {
        // Requests the ad for the second index slot. device_info is the device description for
        // that position serialized to JSON, and force_type is sent as "0".
        final String url = JiaHeApp.buildApiUrl(AppConfig.HttpType.POST, "Common/AdClient/getAdV4", null);
        HashMap<String, String> params = new HashMap<>();
        params.put("device_info", JsonUtil.objectToJsonString(DeviceUtil.getADClient(getContext(), Constant.ThirdAdPos.INDEX_SECOND.getValue()), ADClientBean.class));
        params.put("force_type", "0");
        TaskUtil.startTask(null, this, new HttpRequestTask().setHttpRequestListener(new HttpRequestTask.HttpRequestListener() {
            @Override
            public void start() {
            }

            @Override
            public void progress(int progress) {
            }

            @Override
            public void success(HttpJSONData data) {
                // Replies other than 200 and bodies that parse to null are ignored, which leaves
                // the slot without an ad row.
                if (data.getStatus() == HttpURLConnection.HTTP_OK) {
                    final JSONObject obj = data.getResult();
                    ThirdAdData thirdAdData = JsonUtil.jsonStringToObject(obj.toString(), ThirdAdData.class);
                    if (thirdAdData != null) {
                        insertSecondAd(thirdAdData);
                    }
                }
            }

            @Override
            public void cancel(HttpJSONData data) {
            }
        }), url, params);
    }

    private void loadFirstAd() {
        // Same request as loadSecondAd but for the first index slot; the parsed ad goes to
        // insertFirstAd.
        final String url = JiaHeApp.buildApiUrl(AppConfig.HttpType.POST, "Common/AdClient/getAdV4", null);
        HashMap<String, String> params = new HashMap<>();
        params.put("device_info", JsonUtil.objectToJsonString(DeviceUtil.getADClient(getContext(), Constant.ThirdAdPos.INDEX_FIRST.getValue()), ADClientBean.class));
        params.put("force_type", "0");
        TaskUtil.startTask(null, this, new HttpRequestTask().setHttpRequestListener(new HttpRequestTask.HttpRequestListener() {
            @Override
            public void start() {
            }

            @Override
            public void progress(int progress) {
            }

            @Override
            public void success(HttpJSONData data) {
                if (data.getStatus() == HttpURLConnection.HTTP_OK) {
                    final JSONObject obj = data.getResult();
                    ThirdAdData thirdAdData = JsonUtil.jsonStringToObject(obj.toString(), ThirdAdData.class);
                    if (thirdAdData != null) {
                        insertFirstAd(thirdAdData);
                    }
                }
            }

            @Override
            public void cancel(HttpJSONData data) {
            }
        }), url, params);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * One product category parsed from the ProductCateList array. Index 0 of productCates is a
     * blank instance that stands for the all-products tile.
     */
    private static class ProductCateData implements JsonInterface {
        private int CateId;
        private String Img;
        private String Name;

        public int getCateId() {
            return CateId;
        }

        public void setCateId(int cateId) {
            CateId = cateId;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String img) {
            Img = img;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }

    /**
     * View types equal item types, so every item type must stay within 0 to 5 to match
     * getViewTypeCount. Header and ad rows read their data from the fragment's fields, not from
     * the CollectData row.
     */
    private class HomeListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getItemType();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View convertView = null;
            // A recycled view is reused only when adViewMatches accepts it; otherwise a fresh view
            // is inflated for the row's type.
            if (view == null || !adViewMatches(view, items.get(i).getItemType())) {
                switch (items.get(i).getItemType()) {
                    case 0://vip名单
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.cate_list_layout, viewGroup, false);
                        break;
                    case 1://收藏列表item
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.collect_list_item, viewGroup, false);
                        break;
                    case 2://话题大图item
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.topic_big_item_view, viewGroup, false);
                        break;
                    case 3://产品大全
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.product_list_layout, viewGroup, false);
                        break;
                    case 4:
                        // A type-4 row exists only after firstAd has been set, so firstAd is
                        // non-null here. AdType 1 picks the list or image layout by AdStyle; any
                        // other AdType uses the H5 layout.
                        if (firstAd.getAdType() == 1) {
                            if (firstAd.getAdStyle() == 1) {
                                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ads, viewGroup, false);
                            } else {
                                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ads_img, viewGroup, false);
                            }
                        } else {
                            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ads_h5, viewGroup, false);
                        }
                        break;

                    case 5:
                        // Same choice as for type 4, made from secondAd, which is set before any
                        // type-5 row is added.
                        if (secondAd.getAdType() == 1) {
                            if (secondAd.getAdStyle() == 1) {
                                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ads, viewGroup, false);
                            } else {
                                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ads_img, viewGroup, false);
                            }
                        } else {
                            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ads_h5, viewGroup, false);
                        }
                        break;
                }
            } else {
                convertView = view;
            }
            bindItem(convertView, items.get(i), i, false);
            return convertView;
        }
        /**
         * Within one view type, an ad row's layout depends on the ad's type and style, and these
         * can change when a new ad replaces the old one. So a recycled view is checked against the
         * layout the current ad needs. Non-ad rows, or an ad type with no stored ad, accept any
         * recycled view.
         */
        private boolean adViewMatches(View view, int type) {
            ThirdAdData ad = type == 4 ? firstAd : (type == 5 ? secondAd : null);
            if (ad == null) {
                return true;
            }
            if (ad.getAdType() != 1) {
                return view instanceof AdsH5Layout;
            }
            return ad.getAdStyle() == 1 ? view instanceof AdsLinnearLayout : view instanceof AdsImageLayout;
        }
        private void fillCateList(LinearLayout layout) {
            // The VIP row is rebuilt on every bind, so its old child views are removed first.
            layout.removeAllViews();
            for (int i = 0; i < vipUsers.size(); i++) {
                final UserInfoData ui = vipUsers.get(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cate_item_view, layout, false);
                TextView textView = view.findViewById(R.id.name_tv);
                SimpleDraweeView imageView = view.findViewById(R.id.cover_img);
                // The last entry is the placeholder appended in loadData: it shows a bundled image
                // with no name and opens the VIP list. Other entries show the avatar and name and
                // open that user's home page by UserId.
                if (i == vipUsers.size() - 1) {
                    imageView.setImageURI("res:///2130903079");
                    textView.setText("");
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VipListLauncher.start(getContext());
                        }
                    });
                } else {
                    imageView.setImageURI(ui.Avatar);
                    textView.setText(ui.UserName);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserHomeBaseActivity.start(getContext(),ui.UserId + "");
                        }
                    });
                }
                layout.addView(view);
            }
        }
        private void fillProductGrid(BaseViewHolder helper) {
            GridView gridView = helper.getView(R.id.gridView);
            // A new grid adapter over the current productCates is set on each bind.
            gridView.setAdapter(new CateGridAdapter(productCates));
        }
        private void fillTopicItem(BaseViewHolder helper, final CollectData data) {
            SimpleDraweeView simpleDraweeView = helper.getView(R.id.cover_img);
            simpleDraweeView.setImageURI(data.getCover());
            helper.setText(R.id.title_tv, data.getTitle());
            helper.setText(R.id.content_tv, data.getDESC());
            helper.setText(R.id.user_name_tv, data.getUserInfo().UserName);
            helper.setText(R.id.like_tv, data.getDiggCount());
            helper.setText(R.id.look_tv, data.getViewCount());
            SimpleDraweeView avatorImg = helper.getView(R.id.avator_img);
            avatorImg.setImageURI(data.getUserInfo().Avatar);
            // Tapping the row opens the topic detail by topic id.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicDetailBaseActivity.start(getContext(), data.getTopicId());
                }
            });
        }
        /**
         * The casts rely on the root of each ad layout chosen in getView being the matching ads
         * view class; the same AdType and AdStyle test selects both.
         */
        private void fillAdItem(BaseViewHolder helper, ThirdAdData data) {
            if (data.getAdType() == 1) {
                if (data.getAdStyle() == 1) {
                    AdsLinnearLayout adsLinnearLayout = (AdsLinnearLayout) helper.itemView;
                    adsLinnearLayout.setAdsModel(data);
                } else {
                    AdsImageLayout adsImageLayout = (AdsImageLayout) helper.itemView;
                    adsImageLayout.setAdsModel(data);
                }
            } else {
                AdsH5Layout adsH5Layout = (AdsH5Layout) helper.itemView;
                adsH5Layout.setAdsModel(data);
            }
        }
        private void fillCateHeader(BaseViewHolder helper) {
            LinearLayout cateListLayout = helper.getView(R.id.cateList_layout);
            fillCateList(cateListLayout);
        }

        /**
         * Dispatches on item type; ad rows take their data from firstAd or secondAd rather than
         * from the placeholder CollectData.
         */
        public void bindItem(View view, final CollectData data, int i, boolean fromNotifyDataSetChanged) {
            switch (data.getItemType()) {
                case 5:
                    fillAdItem(new BaseViewHolder(view), secondAd);
                    break;
                case 4:
                    fillAdItem(new BaseViewHolder(view), firstAd);
                    break;
                case 3:
                    fillProductGrid(new BaseViewHolder(view));
                    break;
                case 2:
                    fillTopicItem(new BaseViewHolder(view), data);
                    break;
                case 0:
                    fillCateHeader(new BaseViewHolder(view));
                    break;
                case 1://收藏列表
                    // The root of collect_list_item must be a TopicListItemView for this cast to
                    // hold.
                    TopicListItemView itemView = (TopicListItemView) view;
                    itemView.setData(data);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TopicDetailBaseActivity.start(getContext(), data.getTopicId());
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Renders the product-category grid; position 0 is the placeholder inserted in loadData.
     */
    private static class CateGridAdapter extends BaseAdapter {
        private List<ProductCateData> cates;

        public CateGridAdapter(List<ProductCateData> cates) {
            this.cates = cates;
        }

        @Override
        public int getCount() {
            return cates.size();
        }

        @Override
        public Object getItem(int position) {
            return cates.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new view is inflated on each call, so the background, image, text and click
            // handler are all set fresh for the position.
            View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_item_view, viewGroup, false);
            SimpleDraweeView itemImage = convertView.findViewById(R.id.cover_img);
            TextView itemText = convertView.findViewById(R.id.name_tv);
            // Position 0 ignores the placeholder's fields and shows a fixed all-products tile that
            // opens the all-products screen.
            if (i == 0) {
                convertView.setBackgroundResource(R.drawable.click_fff9f3_drawable_selector);
                itemImage.setImageURI(Uri.parse("res:///2130903047"));
                itemText.setText("产品大全");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AllProductsLauncher.start(v.getContext());
                    }
                });
            } else {
                convertView.setBackgroundResource(R.drawable.click_white_drawable_selector);
                itemImage.setImageURI(cates.get(i).getImg());
                itemText.setText(cates.get(i).getName());
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the category id as a string, together with the category name.
                        BaseDataListActivity2.start(v.getContext(), "" + cates.get(i).getCateId(), cates.get(i).getName());
                    }
                });
            }
            return convertView;
        }
    }
}
