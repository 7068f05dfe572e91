/*
 * Shows a paged grid of goods for one category, with pull-to-refresh and pull-up load-more.
 * onCreateView reads the category id from the arguments, configures XRefreshView and sends the
 * first request. loadGoods asks for 20 items starting at an offset of goodsList.size(). success
 * parses the reply into shopData, and bindData appends that page to goodsList, which is the same
 * list the adapter displays. loadMode records whether a request is the first load, a refresh or a
 * load-more, and bindData uses it to decide between building a new adapter and notifying the
 * existing one.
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
import com.android.baseapp.activity.MeiJiaShopDetailsActivity;
import com.android.baseapp.activity.NewShopTypeActivity;
import com.android.baseapp.adapter.ShopGoodsGridAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.ShopGoodsData;
import com.android.baseapp.data.ShopGoodsListCate;
import com.android.baseapp.refreshview.XRefreshView;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.widget.GridViewForScrollView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Description:商品分类列表</p>
 */
public class ShopIndexListFragment extends Fragment implements ReturnDataInterface {
    private View rootView;
    private XRefreshView refreshView;
    private TextView titleTv, moreTv;
    private SimpleDraweeView decorateImage;
    private ShopGoodsGridAdapter adapter;
    private List<ShopGoodsListCate> goodsList; //商品列表
    private GridViewForScrollView goodsGrid;
    private ShopGoodsData shopData;
    private LinearLayout layout;
    /**
     * Stays -1 until onCreateView parses the "id" argument.
     */
    private int cateId = -1;                    //商品分类ID
    private LoadingLayout loadingLayout;
    /**
     * Decides in bindData whether a new adapter is built (-1, or while none exists yet) or the
     * existing one is notified (0 or 1).
     */
    private int loadMode = -1;                      // 数据加载模式 -1 第一次加载  0 刷新  1加载更多

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            goodsList = new ArrayList<>();
            // The "id" argument must be a decimal integer string; otherwise parseInt throws
            // NumberFormatException.
            cateId = Integer.parseInt(getArguments().getString("id"));
            rootView = inflater.inflate(R.layout.fragment_shop_index_list, container, false);
            refreshView = (XRefreshView) rootView.findViewById(R.id.fragment_shop_index_list_xrrefresh_view);
            titleTv = (TextView) rootView.findViewById(R.id.fragment_shop_index_list_title_tv);
            moreTv = (TextView) rootView.findViewById(R.id.fragment_shop_index_list_more_tv);
            decorateImage = (SimpleDraweeView) rootView.findViewById(R.id.fragment_shop_index_list_title_decorate_sv);
            goodsGrid = (GridViewForScrollView) rootView.findViewById(R.id.fragment_shop_index_list_title_decorate_gv);
            layout = (LinearLayout) rootView.findViewById(R.id.fragment_shop_index_list_layout);
            layout.setVisibility(View.GONE);
            loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_frame);
            loadingLayout.startLoading();

            // 设置刷新完成以后，headerview固定的时间
            refreshView.setScrollBackDuration(0);
            // 设置是否可以上拉加载
            refreshView.setPullLoadEnable(true);
            // Load-more runs only when the user pulls up, not automatically at the end of the
            // list.
            refreshView.setAutoLoadMore(false);
            // 设置X轴的滑动
            refreshView.setMoveForHorizontal(true);
            // 设置上拉加载更多完成隐藏
            refreshView.setHideFooterWhenComplete(true);
            //隐藏脚部view
            refreshView.setHideFooter(true);
            //重置脚部view
            refreshView.setFooterReset(true);
            // The first request runs with loadMode -1 and offset 0, because goodsList is still
            // empty.
            loadGoods();
            // 设置监听器
            refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
                @Override
                public void onRefresh(boolean isPullDown) {
                    // Refresh empties the list and notifies the adapter so the grid clears at
                    // once, then reloads from offset 0; stopRefresh is called right after sending,
                    // not when the reply arrives.
                    loadMode = 0;
                    goodsList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadGoods();
                    refreshView.stopRefresh();
                    // Resets the footer's complete state so that load-more can run again after a
                    // refresh.
                    refreshView.setLoadComplete(false);
                }

                @Override
                public void onLoadMore(boolean isSlience) {

                    // Before the first reply, shopData is null, so load-more is ignored.
                    if (goodsList == null || shopData == null || shopData.getShopGoodsCate() == null) {
                        return;
                    }
                    // Compares the loaded count with the server's total; for example, with 20 of
                    // 45 loaded the next request uses offset 20, and at 45 the footer is marked
                    // complete.
                    if (goodsList.size() < shopData.getShopGoodsCate().getCount()) {
                        loadMode = 1;
                        loadGoods();
                        refreshView.setLoadComplete(false);
                    } else {
                        refreshView.setLoadComplete(true);
                    }
                }
            });


            //商品页面点击事件
            goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int row,
                                        long id) {
                    Intent intent = new Intent(getActivity(),
                            MeiJiaShopDetailsActivity.class);
                    // row indexes goodsList directly, which is the list the adapter was built
                    // from.
                    intent.putExtra("shopId", goodsList.get(row).getGoodsId());
                    getActivity().startActivity(intent);

                }
            });

            moreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), NewShopTypeActivity.class);
                    // itemType is turned into a string by concatenation and sent as "id", together
                    // with the category name.
                    intent.putExtra("id",shopData.getItemType()+"");
                    intent.putExtra("name",shopData.getName());
                    getActivity().startActivity(intent);
                }
            });

        }
        // The cached rootView may still be attached to a previous container; a view can have only
        // one parent, so it is detached before being returned for reuse.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

//获取数据
    private void loadGoods() {
        HashMap<String, String> httpParams = new HashMap<String, String>();
        httpParams.put("cate_id", cateId + "");                    //分类数据
        // Paging uses a fixed page size of 20, and offset is the number of items already held.
        httpParams.put("limit", "20");
        //已经加载了多少条
        httpParams.put("offset", goodsList.size() + "");      //已经加载数据条数
        //获取请求路径
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Sale/Goods/getCateList", httpParams);
        HttpRequestTask task = new HttpRequestTask().setHttpRequestListener(
                new DataTaskListenerImpl(getActivity(), this, "1"));
        // Passes the activity and a null second argument, the opposite arrangement to
        // ProductCateFragment.
        TaskUtil.startTask(getActivity(), null, task, url, null);
    }
//获取数据后解析及绑定
    private void bindData() {
        // bindData expects shopData to be non-null; it is called from success right after parsing.
        titleTv.setText(shopData.getName());

        // An empty cover hides the banner; getCover() must be non-null for this equals call.
        if (shopData.getCover().equals("")) {
            decorateImage.setVisibility(View.GONE);
        } else {
            decorateImage.setImageURI(Uri.parse(shopData.getCover()));
        }
        titleTv.setText(shopData.getName());
        // The listener reads shopData when clicked, so it always uses the latest reply even though
        // it is set again on each bind.
        decorateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shopData.getUrl() != null && !shopData.getUrl().equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Push_Url", shopData.getUrl());
                    WebSchemeRedirect.handleWebClick(getActivity(), Uri.parse(shopData.getUrl()), bundle, 2);
                }
            }
        });
        // A server total of 0 replaces the loading view with empty-state text.
        if (shopData.getShopGoodsCate() != null && shopData.getShopGoodsCate().getCount() == 0) {
            if (null != loadingLayout) {
                loadingLayout.setText("暂无商品", R.mipmap.artice_error);
            }
        }

        // If the list already holds the total, pull-up loading is disabled and the page is not
        // appended; for example, with a total of 45, a list of 40 takes the next 5 items, but a
        // list of 45 disables loading.
        if (shopData.getShopGoodsCate() != null && goodsList.size() >= shopData.getShopGoodsCate().getCount()) {
            refreshView.setPullLoadEnable(false);
        } else if (shopData.getShopGoodsCate() != null) {
            goodsList.addAll(shopData.getShopGoodsCate().getList());
        }

        // The first load, or the absence of an adapter, creates and attaches one; after that,
        // refresh and load-more only notify it, because it shares goodsList.
        if (loadMode == -1 || adapter == null)
        {
            adapter = new ShopGoodsGridAdapter(goodsList, getActivity());
            goodsGrid.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void success(HttpJSONData obj, String flag) {
        int state = obj.getStatus();
        // A non-200 status closes the overlay and leaves shopData and the list unchanged.
        if (state == 200) {
            if (null != loadingLayout) {
                loadingLayout.stopLoading();
            }
            // Each successful reply replaces shopData as a whole before binding.
            shopData = JsonUtil.jsonStringToObject(obj.getResult().toString(), ShopGoodsData.class);
            bindData();
        } else {
            if (null != loadingLayout) {
                loadingLayout.colseLoading();
            }
        }
    }

    @Override
    public void fail(HttpJSONData obj, String flag) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
