/*
 * Shows a two-column grid of Taobao goods from the Shop/TaobaoGoods/index endpoint, with a search
 * button, a back button and a link to the user's orders. onCreate does all the wiring. It builds
 * the request URL and hands it, with its parameter map, to the list adapter, then adds spacing
 * between grid cells. Its click handlers start SearchActivity, finish the screen, or open the
 * Baichuan orders page.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.ShopListAdapter2;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.widget.DataListLayoutExt;

import java.util.HashMap;
import java.util.Map;

public class TaobaoShopActivity extends BaseActivity {
    private DataListLayoutExt mDataListLayoutExt;
    private ImageView shop_search_img;
    private TextView aliOrderTv;
    private ImageView aliOrderReturn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the layout is inflated; the screen's controls all come from fragment_shop.
        hideActionBar();
        setContentView(R.layout.fragment_shop);

//        表格布局对齐
        mDataListLayoutExt = (DataListLayoutExt) findViewById(R.id.data_list_layout_ext);
        aliOrderTv = (TextView) findViewById(R.id.ali_order_tv);
        // Two spans per row, so goods are laid out in pairs.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2);
        mDataListLayoutExt.setLayoutManager(mGridLayoutManager);
        shop_search_img = (ImageView) findViewById(R.id.shop_search_img);
        aliOrderReturn = (ImageView) findViewById(R.id.ali_order_return);

        HashMap<String, String> mParams = new HashMap<String, String>();
        // mParams is empty here, so the goods URL is built with no extra parameters of this
        // screen's own.
        String mUrl = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Shop/TaobaoGoods/index", mParams);
        // This activity starts no request itself; the URL, the map and the number 20 are only
        // passed to the adapter.
        ShopListAdapter2 taobaoShopAdapter = new ShopListAdapter2(mDataListLayoutExt, this, mUrl, mParams, 20);
        mDataListLayoutExt.setAdapter(taobaoShopAdapter);
        mDataListLayoutExt.setItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adapter position decides spacing. Position 0 gets no offset. Every other
                // position gets shop_divide on its left and bottom, including
                // RecyclerView.NO_POSITION (-1) for a view not yet bound.
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition != 0) {
                    outRect.left = TaobaoShopActivity.this.getResources().getDimensionPixelOffset(R.dimen.shop_divide);
                    outRect.bottom = TaobaoShopActivity.this.getResources().getDimensionPixelOffset(R.dimen.shop_divide);
                }
            }
        });
        // Called after the adapter and decoration are attached, so the empty state is computed
        // against the adapter just set.
        mDataListLayoutExt.updateEmptyState();

        // 淘宝商品查询
        shop_search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mSearchItent = new Intent(TaobaoShopActivity.this, SearchActivity.class);
                // SearchActivity receives mType "0" and an empty mContent; how they are used is
                // decided there.
                mSearchItent.putExtra("mType", "0");
                mSearchItent.putExtra("mContent", "");
                startActivity(mSearchItent);
            }
        });

        //阿里订单页面退出
        aliOrderReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //阿里订单查看
        aliOrderTv.setOnClickListener(new View.OnClickListener() {
            /**
             * 打开我的订单
             */
            private void openMyOrders() {
                // Opens the orders page with arguments 0 and true, tagging the call with isv_code
                // in exParams.
                AlibcMyOrdersPage page = new AlibcMyOrdersPage(0, true);
                Map<String, String> exParams = new HashMap<>();
                exParams.put("isv_code", "appisvcode");
                AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
                // The fourth show argument is null and both callbacks are empty, so nothing is
                // shown to the user on success or failure of the orders page.
                AlibcTrade.show(TaobaoShopActivity.this, page, showParams, null, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });

            }

            @Override
            public void onClick(View v) {
                //打开我的订单
                openMyOrders();

            }
        });
    }
}
