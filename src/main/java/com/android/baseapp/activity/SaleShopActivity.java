/*
 * Shows the sale list: a GET to Sale/Goods/getSaleList is sent from onCreate and again on every
 * pull-down refresh, and success fills a cover image and a ShopSaleAdapter-backed list from the
 * parsed SaleGoodsData. Tapping the cover opens its URL through WebSchemeRedirect, and tapping a
 * row opens MeiJiaShopDetailsActivity with that row's goods id. A response with goods replaces
 * goodsList and the adapter instead of appending to them, and load-more only ends its indicator.
 * The adapter's countdowns are stopped before each replacement and again in onDestroy.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.WebSchemeRedirect;
import com.android.baseapp.adapter.ShopSaleAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.SaleGoodsData;
import com.android.baseapp.data.ShopGoodsSaleListData;
import com.android.baseapp.refreshview.XRefreshView;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.widget.ListViewForScrollView;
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
 * 特卖.
 * 
 */
public class SaleShopActivity extends BaseActivity implements ReturnDataInterface {
    private SimpleDraweeView decorateImage;
    private ListViewForScrollView shopList;
    private XRefreshView refreshView;
    private ShopSaleAdapter adapter;
    private HttpRequestTask httpTask;
    /**
     * Latest parsed response; null until the first successful parse, which is why the cover click
     * checks it.
     */
    private SaleGoodsData saleData;
    /**
     * The same list object the adapter was built from, so a clicked row position indexes the
     * matching goods; success swaps in the server's list.
     */
    private List<ShopGoodsSaleListData> goodsList;
    private LoadingLayout loadingLayout;

    /**
     * Sends the sale-list GET with empty parameter maps; the result comes back to success or fail
     * with the tag "1".
     */
    private void initToolbar() {
        HashMap<String, String> examTopListenerparams = new HashMap<String, String>();
        String examTopListenerUrl = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Sale/Goods/getSaleList",
                examTopListenerparams);
        HashMap<String, String> params = new HashMap<String, String>();
        httpTask = new HttpRequestTask()
                .setHttpRequestListener(new DataTaskListenerImpl(this, this, "1"));
        TaskUtil.startTask(this, null, httpTask, examTopListenerUrl, params);
    }

    @Override
    public void fail(HttpJSONData httpJSONData, String cacheTime) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_shop);
        goodsList = new ArrayList<ShopGoodsSaleListData>();
        setTitleText("特卖");
        decorateImage = (SimpleDraweeView) findViewById(R.id.activity_sale_shop_decorate_sv);
        refreshView = (XRefreshView) findViewById(R.id.activity_sale_shop_xrefresh);
        shopList = (ListViewForScrollView) findViewById(R.id.activity_sale_shop_list);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        // The loading cover stays up until success stops it.
        loadingLayout.startLoading();
        setContainerWhite();

        initToolbar();

        decorateImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A tap does nothing while there is no response yet or while the URL is null or
                // empty.
                if (saleData != null && saleData.getUrl() != null && !saleData.getUrl().equals("")) {
                    Bundle bundle = new Bundle();
                    // The URL goes to handleWebClick both as a parsed Uri and under the Push_Url
                    // key in the bundle.
                    bundle.putString("Push_Url", saleData.getUrl());
                    WebSchemeRedirect.handleWebClick(SaleShopActivity.this,
                            Uri.parse(saleData.getUrl()), bundle, 2);
                }
            }
        });

        shopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                    long arg3) {
                Intent intent = new Intent(SaleShopActivity.this,
                        MeiJiaShopDetailsActivity.class);
                // position indexes goodsList, the list the current adapter shows, so the row and
                // the goods id match.
                intent.putExtra("shopId", goodsList.get(position).getGoodsId());
                startActivity(intent);

            }

        });

        // 初始化XRefreshView刷新
        refreshView.setScrollBackDuration(0);
        refreshView.setMoveForHorizontal(true);
        refreshView.setType("1");
        // Pull-up loading is enabled and starts on release rather than automatically, but
        // onLoadMore loads nothing and only ends the indicator.
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        loadingLayout.startLoading();

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        loadingLayout.startLoading();
        refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Sends the request again, then stops the refresh indicator straight away without
                // waiting for success, and resets the load-complete state so pull-up can run
                // again.
                initToolbar();
                refreshView.stopRefresh();
                refreshView.setLoadComplete(false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                refreshView.stopLoadMore(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Stops the adapter's countdowns when the screen is destroyed; adapter is null if no
            // goods ever arrived.
            adapter.stopCountdowns();
        }
    }

    @Override
    public void success(HttpJSONData httpJSONData, String cacheTime) {

        // The loading cover is removed whatever the status is.
        loadingLayout.stopLoading();
        if (httpJSONData.getStatus() == 200) {
            saleData = JsonUtil.jsonStringToObject(httpJSONData
                    .getResult().toString(), SaleGoodsData.class);
            // If parsing fails or the sale block is missing, the method returns with the cover
            // already removed and the views unchanged.
            if (saleData == null || saleData.getShopGoodsSale() == null) {
                return;
            }
            // An empty sale list shows the "no sale goods yet" text on the loading layout and
            // hides both the cover image and the list.
            if (saleData.getShopGoodsSale().getList().isEmpty()) {

                loadingLayout.setText("还没有特卖商品,去看看其它商品吧", 0);
                decorateImage.setVisibility(View.GONE);
                shopList.setVisibility(View.GONE);
                return;
            }
            // An empty cover string hides the image; any other value is loaded as the image URI
            // and the image is shown.
            if (saleData.getCover().equals("")) {
                decorateImage.setVisibility(View.GONE);
            } else {
                decorateImage.setImageURI(Uri.parse(saleData.getCover()));
                decorateImage.setVisibility(View.VISIBLE);
            }

            goodsList = saleData.getShopGoodsSale().getList();
            // The old adapter's countdowns are stopped before it is dropped, so a refresh does not
            // leave the previous timers running.
            if (adapter != null) {
                adapter.stopCountdowns();
            }
            adapter = new ShopSaleAdapter(goodsList, this);
            shopList.setAdapter(adapter);
        } else {
            loadingLayout.stopLoading();
        }

    }

}
