/*
 * New shop page: a horizontal tab strip over a pager of channel pages, both built from one
 * category request. initViews sizes the status-bar spacer, finds the tab strip and pager, then
 * starts the request. A 200 reply that parses is stored in shopIndex, and setupPager creates one
 * fragment per channel and links the tabs to the pager. Any other reply leaves the page without
 * pages.
 */
package com.android.baseapp.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.ShopChannelPagerAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.NewShopIndexBean;
import com.android.baseapp.utils.AppUtil;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.widget.BannerViewPager;
import com.androidkun.xtablayout.XTabLayout;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 商城Fragment 新版
 */

public class ShopFragment2 extends HomeAwareFragment {

    private XTabLayout tabLayout = null;
    private BannerViewPager bannerPager;
    /**
     * Parsed channel data; it is set only from a successful reply and read by setupPager, which
     * runs right after it is set.
     */
    private NewShopIndexBean shopIndex;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_newshoplsit, container, false);
    }

    @Override
    protected void loadData2() {

    }

    /**
     * Only starts the category request; it is called at the end of initViews.
     */
    private void loadData3(){

        fetchCategories();

    }

    private void fetchCategories(){
        HashMap<String,String> queryStrings = new HashMap<String, String>();
        String path = JiaHeApp.buildUrl(AppConfig.HttpType.GET,"Sale/Goods/cate",queryStrings);
        // 异步加载，并处理返回的数据
        TaskUtil.startTask(null,this,
                new HttpRequestTask().setHttpRequestListener(new HttpRequestTask.TaskListener(){

                    @Override
                    public void start() {

                    }

                    @Override
                    public void progress(int progress) {

                    }

                    @Override
                    public void success(HttpJSONData task) {
                        int statusCode = task.getStatus();
                        // Non-200 statuses and replies that parse to null are ignored, with no
                        // error shown.
                        if(statusCode == 200){
                            JSONObject jsonList = task.getResult();
                            NewShopIndexBean bean = (NewShopIndexBean) JsonUtil.jsonStringToObject(jsonList.toString(),
                                    NewShopIndexBean.class);
                            if(bean != null){
                                shopIndex = bean;
                                setupPager();
                            }
                        }

                    }

                    @Override
                    public void cancel(HttpJSONData task) {

                    }
                }),path,null);


    }


    private void setupPager(){
        List<Fragment> mFragmentList1 = new ArrayList<>();
        // Pages match channels one to one and in order: the channel named "推荐" gets a ShopFragment
        // and every other channel a ShopIndexListFragment. Example: channels 推荐, A and B give
        // ShopFragment, ShopIndexListFragment and ShopIndexListFragment.
        for(int i = 0 ; i < shopIndex.getChannelList().size();i++){
            if(shopIndex.getChannelList().get(i).Name.equals("推荐")){
                mFragmentList1.add(new ShopFragment());
            }else{
                mFragmentList1.add(new ShopIndexListFragment());
            }

        }


        ShopChannelPagerAdapter adapter = new ShopChannelPagerAdapter(getChildFragmentManager(),mFragmentList1,shopIndex);
        bannerPager.setAdapter(adapter);

        // Tabs come from the pager's adapter, so the adapter must be set first; the tab mode then
        // changes from 0, set in initViews, to 1.
        tabLayout.setupWithViewPager(bannerPager);
        tabLayout.setTabMode(1);
    }

    @Override
    protected void initViews() {

        super.initViews();
        if(Build.VERSION.SDK_INT >= 21){
            int height = AppUtil.getStatusBarHeight(getActivity());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
            rootView.findViewById(R.id.status_view).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.status_view).setLayoutParams(param);
        }

        // Both views must be found before loadData3, because the request callback uses them in
        // setupPager.
        tabLayout = (XTabLayout) rootView.findViewById(R.id.fragment_new_shop_tablayout);
        tabLayout.setTabMode(0);
        bannerPager = (BannerViewPager) rootView.findViewById(R.id.fragment_new_shop_viewpager);


        loadData3();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
