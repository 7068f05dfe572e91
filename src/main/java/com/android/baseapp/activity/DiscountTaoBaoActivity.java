/*
 * Shows rebate shopping categories as tabbed pages and links to the user's order list in the
 * Alibaba trade SDK. The activity extends FragmentActivity, requests
 * "Shop/TaobaoGoods/getNewCateList" when its views are set up, and success builds one
 * DiscountFragment per category and links the tabs to the pager. A saved "Pattern" flag decides
 * whether the window is dimmed, and a loading dialog is shown while the orders page opens and
 * dismissed in onStop. onDestroy stops this activity's HTTP tasks and shuts down the trade SDK.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.DiscountPagerAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.DiscountTaoBaoBean;
import com.android.baseapp.fragment.DiscountFragment;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.widget.SpHelper;
import com.android.baseapp.widget.BannerViewPager;
import com.android.baseapp.widget.LoadingDialog;
import com.androidkun.xtablayout.XTabLayout;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 返利淘宝
 */
public class DiscountTaoBaoActivity extends FragmentActivity implements View.OnClickListener, ReturnDataInterface {
    private ImageView returnView;
    private TextView orderSelectorView;
    private XTabLayout tabLayout;
    private ImageView searchView;
    private BannerViewPager viewPager;
    private LoadingLayout loadingLayout;
    private LoadingDialog loadingDialog;
    /**
     * One fragment per category count, created afresh each time the category response arrives.
     */
    private List<DiscountFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_taobao);
        initViews();
        // The dim flag is read from the "Pattern"/"value" preference and defaults to false, which
        // keeps normal brightness.
        setScreenDim(SpHelper.getBoolean2("Pattern", "value", false));

        loadingDialog = new LoadingDialog(this, R.style.CommitCustomDialog);
        // The dialog can be dismissed with back but not by tapping outside it.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        returnView = (ImageView) findViewById(R.id.activity_discount_taobao_return_im);
        orderSelectorView = (TextView) findViewById(R.id.activity_discount_taobao_order_selector_tv);
        tabLayout = (XTabLayout) findViewById(R.id.activity_discount_taobao_tablayout);
        searchView = (ImageView) findViewById(R.id.activity_discount_taobao_search_im);
        viewPager = (BannerViewPager) findViewById(R.id.activity_discount_taobao_viewpager);

        loadingLayout.startLoading();
        searchView.setOnClickListener(this);
        returnView.setOnClickListener(this);
        orderSelectorView.setOnClickListener(this);

        loadCategories();

        viewPager.setCurrentItem(1, false);
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Tab taps jump straight to the matching page without a scroll animation.
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    private void setupPages(DiscountTaoBaoBean list) {
        fragments = new ArrayList<>();
        // The number of pages follows getCount, so a count of 3 gives three fragments; the bean
        // and the fragment list are both given to the pager adapter.
        for (int i = 0; i < list.getCount(); i++) {
            DiscountFragment fragment = new DiscountFragment();
            fragments.add(fragment);
        }
        DiscountPagerAdapter adapter = new DiscountPagerAdapter(getSupportFragmentManager(), list, fragments);
        viewPager.setAdapter(adapter);
        // Tabs are built from the pager adapter, so they appear only after this runs.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setScreenDim(boolean dim) {
        try {
            Window window = getWindow();
            final WindowManager.LayoutParams lp = window.getAttributes();
            // Any exception raised while reading or applying the window attributes is printed and
            // the screen keeps its current brightness.
            applyBrightness(dim, lp, window);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyBrightness(boolean dim, final WindowManager.LayoutParams layoutParams, Window window) {
        // 0.1f sets the window to a tenth of full brightness, and -1f is the window's "no
        // override" value, so the system brightness applies again.
        layoutParams.screenBrightness = dim ? 0.1f : -1f;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The trade SDK is shut down when this activity is destroyed.
        AlibcTradeSDK.destory();
        TaskUtil.stopTask(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_discount_taobao_return_im:
                finish();
                break;
            case R.id.activity_discount_taobao_order_selector_tv:
                showOrders();
                break;
            case R.id.activity_discount_taobao_search_im:
                startActivity(new Intent(this, SearchDiscountTaobaoListActivity.class));
                break;
        }
    }

    private void showOrders() {
        // The dialog is shown before the trade page opens and is dismissed in onStop once the
        // activity leaves the foreground.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        AlibcMyOrdersPage alibcMyOrdersPage = new AlibcMyOrdersPage(0, true);
        Map<String, String> exParams = new HashMap<>();
        // Extra parameter passed to the trade SDK along with the page, with OpenType.Auto and no
        // task params.
        exParams.put("isv_code", "appisvcode");
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto, false);
        /**
         * 调用淘宝页面
         */
        AlibcTrade.show(this, alibcMyOrdersPage, showParams, null, exParams,
                new AlibcTradeCallback() {
                    // Both trade callbacks are empty, so success or failure of the orders page
                    // changes nothing here.
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                    }

                    @Override
                    public void onFailure(int errorCode, String convertKey) {
                    }
                });
    }

    private void loadCategories() {
        String requestUrl = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Shop/TaobaoGoods/getNewCateList", null);
        DataTaskListenerImpl httpRequestListener = new DataTaskListenerImpl(null, null,
                AppConfig.HttpType.GET, "Shop/TaobaoGoods/getNewCateList", this, "1");
        HttpTask httpTask = new HttpTask().setHttpRequestListener(httpRequestListener);
        TaskUtil.startTask(this, null, httpTask, requestUrl, null);
    }

    @Override
    public void success(HttpJSONData response, String tag) {
        // Loading stops on every response; if the status is not 200 or the data does not parse,
        // colseLoading follows.
        if (loadingLayout != null) {
            loadingLayout.stopLoading();
        }
        if (response.getStatus() == 200) {
            DiscountTaoBaoBean discountTaoBaoBean = JsonUtil.jsonStringToObject(
                    response.getResult().toString(), DiscountTaoBaoBean.class);
            if (discountTaoBaoBean != null) {
                setupPages(discountTaoBaoBean);
            } else if (loadingLayout != null) {
                loadingLayout.colseLoading();
            }
        } else {
            if (loadingLayout != null) {
                loadingLayout.colseLoading();
            }
        }
    }

    @Override
    public void fail(HttpJSONData response, String tag) {
        // A failed request leaves no pages and shows colseLoading.
        if (loadingLayout != null) {
            loadingLayout.colseLoading();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the loading dialog that showOrders opened, whenever the activity leaves the
        // foreground while it is showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
