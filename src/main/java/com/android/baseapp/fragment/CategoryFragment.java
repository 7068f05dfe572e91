/*
 * Home-screen category page: a vertical tab list and a vertical pager of category pages, both
 * filled from one GET request. initViews wires the views and listeners, shows the loading state
 * and fires the request. success parses the reply into titleData, builds the tab and pager
 * adapters from its list and loads data into the first page. Tab taps move the pager and page
 * changes move the tab selection. Each page gets its category id pushed to it only the first time
 * it is shown, tracked in longs.
 */
package com.android.baseapp.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.activity.ProductSearchActivity;
import com.android.baseapp.adapter.ProductCateTabAdapter;
import com.android.baseapp.adapter.ProductCatePagerAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.ProductCateTitleData;
import com.android.baseapp.utils.AppUtil;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.verticaltablayout.CheckableTabItemView;
import com.android.baseapp.verticaltablayout.VerticalTabLayout;
import com.android.baseapp.verticaltablayout.VerticalViewPager;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页 分类界面
 *
 */
public class CategoryFragment extends HomeAwareFragment implements ReturnDataInterface {

    private View fragmentView;
    private LoadingLayout loadingLayout;
    private VerticalTabLayout tabLayout;
    private VerticalViewPager viewPager;
    /**
     * Positions whose page has already received its category id through setFragmentData;
     * onPageSelected checks it so each page is loaded at most once.
     */
    private List<Integer> longs = new ArrayList<>();
    private ImageView searchImage;


    /**
     * Parsed reply of the category request; it stays null until a successful response arrives, and
     * while it is null onPageSelected only moves the tab.
     */
    private ProductCateTitleData titleData;


    private ProductCatePagerAdapter adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is also kept in fragmentView; it is the same object BaseFragment stores in
        // rootView, so either field finds the same child views.
        fragmentView = inflater.inflate(R.layout.fragment_new_product,container,false);
        return fragmentView;
    }

    @Override
    protected void loadData2() {

    }

    /**
     * Sends the category list request with no query parameters; the reply reaches success with tag
     * "1", which is how success recognises this request.
     */
    private void loadProductCategories(){
        HashMap<String,String> queryStrings = new HashMap<String, String>();
        String path = JiaHeApp.buildUrl(AppConfig.HttpType.GET,"Product/ProductIndex/cate",queryStrings);
        // 异步加载，并处理返回的数据
        TaskUtil.startTask(null,this,
                new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(getActivity(),this,"1")),
                path,null);
    }

    @Override
    protected void initViews() {

        super.initViews();
        // On API 21 and above the status-bar spacer is made visible and sized to the status-bar
        // height.
        if(Build.VERSION.SDK_INT >= 21){
            int height = AppUtil.getStatusBarHeight(getContext());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
            rootView.findViewById(R.id.fragment_new_status_view).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fragment_new_status_view).setLayoutParams(param);
        }

        loadingLayout = (LoadingLayout) fragmentView.findViewById(R.id.loading_frame);
        searchImage = (ImageView) fragmentView.findViewById(R.id.fragment_new_product_search_img);
        // The loading state starts before the request; only a reply that parses to a non-null
        // result stops it.
        loadingLayout.startLoading();
        tabLayout = (VerticalTabLayout) fragmentView.findViewById(R.id.fragment_new_product_verticaltablayout);
        viewPager = (VerticalViewPager) fragmentView.findViewById(R.id.fragment_new_product_verticalviewpager);
        // Reload reissues the same request; success then builds both adapters anew.
        loadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadProductCategories();
            }
        });

        loadProductCategories();

        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ProductSearchActivity.class);
                i.putExtra("mContent","");
                getActivity().startActivity(i);
            }
        });

        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CheckableTabItemView tab, int position) {
                // Tab taps only move the pager; the page change listener then handles tab
                // selection and lazy loading.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselected(CheckableTabItemView tab, int position) {

            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab list in step with swipes as well as taps.
                tabLayout.setTabSelected(position);
                if(null == titleData)
                    return;
                boolean flag = false;
                for(Integer i: longs){
                    if(i == position){
                        flag = true;
                    }
                }
                if(!flag){
                    // Example: a first visit to page 3 calls setFragmentData(3, id of list item 3)
                    // and records 3; returning to page 3 later finds it in longs and skips the
                    // call.
                    adapter.setFragmentData(position, titleData.getList().get(position).getId());
                    longs.add(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dip_600));
        viewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        viewPager.setVerticalPageTransformer(true, new ViewPager.PageTransformer() {

            // With both limits at 1.0, visible pages stay unscaled and opaque; e.g. at position
            // 0.5, scaleFactor = max(1.0, 0.5) = 1, both margins are 0, so the translation is 0
            // and alpha is MIN_ALPHA, 1.
            private float MIN_SCALE = 1.0f;
            private float MIN_ALPHA = 1.0f;
            public void transformPage(View page, float position) {

                int pageWidth = page.getWidth();
                int pageHeight = page.getHeight();
                // Pages more than one page away in either direction are fully transparent.
                if (position < -1){
                    page.setAlpha(0);
                } else if (position <= 1) {
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    if (position < 0) {
                        page.setTranslationY(vertMargin-horzMargin / 2);
                    } else {
                        page.setTranslationY(-vertMargin+horzMargin / 2);
                    }
                    // Scale the page down (between MIN_SCALE and 1)
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);
                    // Fade the page relative to its size.
                    page.setAlpha(MIN_SCALE >= 1 ? MIN_ALPHA
                            : MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
                } else {
                    page.setAlpha(0);
                }
            }
        });
    }


    @Override
    public void success(HttpJSONData task, String tag) {
        int statusCode = task.getStatus();
        JSONObject jsonObj = task.getResult();

        if (statusCode == 200) {
            // Tag "1" is the one given in loadProductCategories; replies with other tags are
            // ignored.
            if (tag.equals("1")) {
                titleData = (ProductCateTitleData) JsonUtil.jsonStringToObject(jsonObj.toString(),
                        ProductCateTitleData.class);

                if (titleData != null) {
                    if(loadingLayout != null){
                        loadingLayout.stopLoading();
                    }

                    ProductCateTabAdapter tabAdapter = new ProductCateTabAdapter(titleData.getList(), getActivity());
                    tabLayout.setTabAdapter(tabAdapter);

                    adapter = new ProductCatePagerAdapter(getChildFragmentManager(), titleData.getList());
                    viewPager.setAdapter(adapter);
                    // Page 0 is loaded and recorded here up front, so a later selection of page 0
                    // does not load it again; an empty list leaves the pager with no pages.
                    if(!titleData.getList().isEmpty()){
                        adapter.setFragmentData(0,titleData.getList().get(0).getId());
                        longs.add(0);
                    }


                } else {
                    // A reply that parses to null shows a failure text in the loading view instead
                    // of the content.
                    loadingLayout.setText("请求失败",0);

                }
            }
        } else {
            // A non-200 status for this request shows a different error text.
            if (tag.equals("1")) {
                loadingLayout.setText("请求异常",0);
            }
        }
    }

    @Override
    public void fail(HttpJSONData task, String tag) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the record of loaded positions during teardown.
        longs.clear();
    }

}
