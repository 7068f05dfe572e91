/*
 * Builds the shop home page from one GET request to Sale/Goods/index. The parsed ShopItmeListData
 * is kept in shopData and drawn by showBanner, showSale and showGoods in turn. Pulling down
 * repeats the request, and load-more is turned off. Taps on the sale, Taobao, new-goods and
 * activity entries open their activities, and a tapped sale row opens its details through
 * shopData. onDestroy stops the sale countdowns and drops view references, and the reply handler
 * checks rootView so that a reply arriving after that is ignored.
 */
package com.android.baseapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.WebSchemeRedirect;
import com.android.baseapp.activity.FindActivity;
import com.android.baseapp.activity.MeiJiaShopDetailsActivity;
import com.android.baseapp.activity.NewShopTypeActivity;
import com.android.baseapp.activity.SaleShopActivity;
import com.android.baseapp.activity.TaobaoShopActivity;
import com.android.baseapp.adapter.ShopSaleAdapter;
import com.android.baseapp.adapter.ShopTypeAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.ShopGoodsData;
import com.android.baseapp.data.ShopGoodsSaleListData;
import com.android.baseapp.data.ShopItmeListData;
import com.android.baseapp.refreshview.XRefreshView;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.widget.Banner;
import com.android.baseapp.widget.ListViewForScrollView;
import com.android.baseapp.widget.MeiJiaItmeTypeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.HashMap;
import java.util.Map;

public class ShopFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private XRefreshView refreshView;
    private Banner banner;
    private ListViewForScrollView saleListView;
    private SimpleDraweeView decorateImage;
    private LinearLayout saleLayout, taobaoLayout, newLayout, activityLayout, goodsLayout;
    private ShopSaleAdapter saleAdapter;
    private ShopTypeAdapter itemAdapter;
    /**
     * Latest successful reply; it is replaced only by a non-null parse and is read at click time
     * by the sale list.
     */
    private ShopItmeListData shopData;
    private LinearLayout saleItemLayout;
    private LoadingLayout loadingView;
    /**
     * Container for the goods rows, hidden as a whole when there are no goods.
     */
    private View goodsListView;
    private TextView saleTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused; the first request starts here, before the refresh
        // listener is attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.adapter_shop_fragment_ltme, container, false);
            initViews(rootView);
            refreshView.setPullLoadEnable(false);
            refreshView.setAutoLoadMore(false);
            refreshView.setMoveForHorizontal(true);
            loadShopData();
            refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
                @Override
                public void onRefresh(boolean isPullDown) {
                    loadShopData();
                    // The indicator closes right after the request starts, without waiting for the
                    // reply.
                    refreshView.stopRefresh();
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    // Pull-up is already disabled; any load-more is reported complete at once.
                    refreshView.setLoadComplete(true);
                }
            });
        }
        // A reused view can still be attached to its old container, and adding a view with a
        // parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 停止特卖列表
     */
    private void stopAd() {
        // Calls stopCountdowns on the current sale adapter, if any; showSale calls it before
        // replacing the adapter, and onDestroy calls it too.
        if (saleAdapter != null) {
            saleAdapter.stopCountdowns();
        }
    }


    private void loadShopData() {
        // The map stays empty, so the URL carries no extra query values.
        Map<String, String> postParam = new HashMap<String, String>();
        String urlPath = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Sale/Goods/index", postParam);
        HttpRequestTask task = new HttpRequestTask().setHttpRequestListener(new HttpRequestTask.TaskListener() {
            @Override
            public void start() {

            }

            @Override
            public void progress(int progress) {

            }

            @Override
            public void cancel(HttpJSONData data) {

            }

            @Override
            public void success(HttpJSONData data) {
                // onDestroy nulls loadingView, so a reply that arrives afterwards must not touch
                // it.
                if (loadingView != null) {
                    loadingView.stopLoading();
                }
                // rootView is null after onDestroy, so a late reply is dropped; a non-200 status
                // or a failed parse leaves the old content on screen.
                if (data.getStatus() == 200 && rootView != null) {
                    ShopItmeListData parsed = JsonUtil.jsonStringToObject(data.getResult().toString(), ShopItmeListData.class);
                    if (parsed != null) {
                        shopData = parsed;
                        showBanner(shopData);
                        showSale(shopData);
                        showGoods(shopData);
                    }
                }
            }
        });
        TaskUtil.startTask(null, this, task, urlPath, null);
    }

    private void initViews(View rootView) {
        goodsListView = rootView.findViewById(R.id.adapter_shop_fragment_list_view);
        saleItemLayout = (LinearLayout) rootView.findViewById(R.id.adapter_shop_fragment_sale_itme_layout);
        refreshView = (XRefreshView) rootView.findViewById(R.id.custom_view);
        loadingView = (LoadingLayout) rootView.findViewById(R.id.loading_frame);
        // The loading overlay shows from view creation until the first reply.
        loadingView.startLoading();
        banner = (Banner) rootView.findViewById(R.id.banner_view);
        banner.setFocusable(true);
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();

        saleListView = (ListViewForScrollView) rootView.findViewById(R.id.adapter_shop_fragment_ltme_sale_listview);
        saleTitle = (TextView) rootView.findViewById(R.id.shop_fragment_list_sale_tv);
        goodsLayout = (LinearLayout) rootView.findViewById(R.id.adapter_shop_fragment_list_layout);
        decorateImage = (SimpleDraweeView) rootView.findViewById(R.id.adapter_shop_fragment_ltme_decorate_sv);
        newLayout = (LinearLayout) rootView.findViewById(R.id.shop_fragment_list_new_layout);
        activityLayout = (LinearLayout) rootView.findViewById(R.id.shop_fragment_list_activity_layout);
        saleLayout = (LinearLayout) rootView.findViewById(R.id.shop_fragment_list_sale_layout);
        taobaoLayout = (LinearLayout) rootView.findViewById(R.id.shop_fragment_list_taobao_layout);
        newLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        saleLayout.setOnClickListener(this);
        taobaoLayout.setOnClickListener(this);
        saleTitle.setOnClickListener(this);
        saleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MeiJiaShopDetailsActivity.class);
                // Reads shopData at tap time; position indexes the same list the sale adapter was
                // built from.
                intent.putExtra("shopId", shopData.getSaleGoods().getShopGoodsSale().getList().get(position).getGoodsId());
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * banner广告
     */
    private void showBanner(ShopItmeListData list) {
        banner.setData(list.getBanner(), 1)
                .setIndicatorMode(5)
                .build();
    }

    //显示特卖
    private void showSale(final ShopItmeListData data) {
        // An empty sale list hides both the cover image and the whole sale section.
        if (data.getSaleGoods().getShopGoodsSale().getList().isEmpty()) {
            decorateImage.setVisibility(View.GONE);
            saleItemLayout.setVisibility(View.GONE);
        } else {
            saleItemLayout.setVisibility(View.VISIBLE);
            // An empty cover string hides the image; the click handler below is attached either
            // way.
            if (data.getSaleGoods().getCover().equals("")) {
                decorateImage.setVisibility(View.GONE);
            } else {
                decorateImage.setImageURI(Uri.parse(data.getSaleGoods().getCover()));
                decorateImage.setVisibility(View.VISIBLE);
            }
            decorateImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty URL makes the tap do nothing; otherwise the URL is passed
                    // both as Push_Url in the extras and as the Uri.
                    if (data.getSaleGoods().getUrl() == null || data.getSaleGoods().getUrl().equals("")) {
                        return;
                    }
                    Bundle fragmentArgs = new Bundle();
                    fragmentArgs.putString(
                            "Push_Url",
                            data.getSaleGoods().getUrl());
                    WebSchemeRedirect.handleWebClick(
                            getActivity(),
                            Uri.parse(data.getSaleGoods().getUrl()),
                            fragmentArgs, 2);

                }
            });

            // Stops the old adapter's countdowns before a new adapter takes over the list.
            stopAd();
            saleAdapter = new ShopSaleAdapter(data.getSaleGoods().getShopGoodsSale().getList(), getActivity());
            saleListView.setAdapter(saleAdapter);
        }
    }

    //更多的商品
    private void showGoods(ShopItmeListData data) {
        if (data.getShopGoods().isEmpty()) {
            goodsListView.setVisibility(View.GONE);
        } else {
            goodsListView.setVisibility(View.VISIBLE);
            // Old rows are removed first, so a refresh does not add duplicates.
            if (goodsLayout != null) {
                goodsLayout.removeAllViews();
            }
            for (ShopGoodsData shopGoodsData : data.getShopGoods()) {
                // One row view is inflated per goods entry, filled and added to goodsLayout.
                MeiJiaItmeTypeView itemView = (MeiJiaItmeTypeView) LayoutInflater.
                        from(getActivity()).inflate(R.layout.itme_meijia_type_view, null);
                itemView.setData(shopGoodsData);
                goodsLayout.addView(itemView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The sale title and the sale entry both open SaleShopActivity.
            case R.id.shop_fragment_list_sale_tv:
            case R.id.shop_fragment_list_sale_layout://特卖
                Intent intent = new Intent(getActivity(), SaleShopActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.shop_fragment_list_taobao_layout://淘宝
                Intent sendIntent = new Intent(getActivity(), TaobaoShopActivity.class);
                getActivity().startActivity(sendIntent);
                break;
            case R.id.shop_fragment_list_new_layout://新品
                Intent newIntent = new Intent(getActivity(), NewShopTypeActivity.class);
                // The new-goods entry opens NewShopTypeActivity with id "0" and its display name.
                newIntent.putExtra("id", "0");
                newIntent.putExtra("name", "新品");
                getActivity().startActivity(newIntent);
                break;
            case R.id.shop_fragment_list_activity_layout://活动
                Intent activityIntent = new Intent(getActivity(), FindActivity.class);
                getActivity().startActivity(activityIntent);
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After these steps rootView is null, so a later onCreateView inflates a fresh view and a
        // pending reply is dropped by the check in success.
        stopAd();
        rootView = null;
        refreshView = null;
        banner = null;
        saleListView = null;
        decorateImage = null;
        newLayout = null;
        activityLayout = null;
        saleLayout = null;
        taobaoLayout = null;
        saleAdapter = null;
        itemAdapter = null;
        shopData = null;
        saleItemLayout = null;
        loadingView = null;
        if (goodsLayout != null) {
            goodsLayout.removeAllViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for a garbage collection on every resume; the runtime may ignore the request.
        System.gc();
    }
}
