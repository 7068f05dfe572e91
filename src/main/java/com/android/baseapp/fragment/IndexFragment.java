/*
 * Builds the home screen's channel tab bar. initViews sizes a status-bar spacer, wires the search
 * icon, finds the tab layout and pager, and then requests the channel list over HTTP. On a 200
 * response the JSON is parsed into NewIndexBean, and setupTabs creates one ArticleIndexFragment
 * per channel and hands them, with the bean, to ChannelPagerAdapter. It then links the TabLayout
 * to the pager and gives each tab a custom text view. The selected tab is drawn red at 17sp and
 * the others grey at 15sp; page changes ask the adapter to refresh that channel, and reselecting a
 * tab asks it to select the channel by the tab's text.
 */
package com.android.baseapp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.activity.SearchActivity;
import com.android.baseapp.adapter.ChannelPagerAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.NewIndexBean;
import com.android.baseapp.utils.AppUtil;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.widget.BannerViewPager;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends HomeAwareFragment {
    
    private TabLayout tabLayout = null;
    private BannerViewPager bannerPager;
    /**
     * Assigned only from a successful channel response; setupTabs reads the channel list from it,
     * so setupTabs must not run before this is set.
     */
    private NewIndexBean indexBean;
    /**
     * Null until the first setupTabs; that null check means the fragments, adapter and custom tab
     * views are built once, one fragment per channel in list order.
     */
    private List<ArticleIndexFragment> channelFragments;
    private ChannelPagerAdapter tabPagerAdapter;
    private View partingLine;
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_index, container, false);
    }
    
    /**
     * Inflated without a parent; the returned view becomes a tab's custom view, and the tab
     * listeners later find R.id.tabText inside it to restyle the label.
     */
    public View createTabView(String title) {
        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_new_index_tab_text, null);
        TextView tv = (TextView) tabView.findViewById(R.id.tabText);
        tv.setText(title);
        return tabView;
    }
    
    
    @Override
    protected void loadData2() {
    }
    
    @Override
    protected void initViews() {
        super.initViews();
        //通知栏高度的处理
        if (Build.VERSION.SDK_INT >= 21) {
            int result = AppUtil.getStatusBarHeight(getContext());
            LinearLayout.LayoutParams localParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, result);
            rootView.findViewById(R.id.fragment_new_status_view).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fragment_new_status_view).setLayoutParams(localParams);
        }
        rootView.findViewById(R.id.fragment_new_search_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The search screen is opened with type "1" and an empty content string as extras.
                intent.putExtra("mType", "1");
                intent.putExtra("mContent", "");
                getActivity().startActivity(intent);
            }
        });
        tabLayout = (TabLayout)rootView.findViewById(R.id.tablayddout);
        // Scrollable mode lets the tab row hold any number of channels instead of squeezing them
        // to the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        bannerPager = (BannerViewPager)rootView.findViewById(R.id.tab_viewpager);
        partingLine = rootView.findViewById(R.id.fragment_tab_parting_line);
        
        // Runs only after the views are found, because the success path in setupTabs uses
        // tabLayout, bannerPager and partingLine.
        loadIndex();
    }
    
    private void loadIndex() {
        requestChannels();
    }
    
    /**
     * 请求栏目数据
     * */
    private void requestChannels() {
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Home/Index/channel", null);
        TaskUtil.startTask(null, this, new HttpRequestTask().setHttpRequestListener(new HttpRequestTask.TaskListener() {
            @Override
            public void cancel(HttpJSONData result) {
            }
            
            @Override
            public void progress(int persent) {
            }
            
            @Override
            public void start() {
            }
            
            @Override
            public void success(HttpJSONData result) {
                // Only status 200 with a body that parses to a non-null bean builds the tabs;
                // other statuses, a failed parse and cancel all leave the screen without tabs, and
                // nothing here retries.
                if (result.getStatus() == 200) {
                    NewIndexBean bean = JsonUtil.jsonStringToObject(result.getResult().toString(), NewIndexBean.class);
                    if (bean != null) {
                        indexBean = bean;
                        setupTabs();
                    }
                }
            }
        }), url, null);
    }
    
    /**
     * 设置栏目标签配置
     */
    private void setupTabs() {
        if (channelFragments == null) {
            channelFragments = new ArrayList<>();
            for (int idx = 0; idx < indexBean.getChannelList().size(); idx++) {
                ArticleIndexFragment frag = new ArticleIndexFragment();
                channelFragments.add(frag);
            }
            // The adapter receives both the fragment list and the bean, so pager position i
            // corresponds to channel i.
            tabPagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), channelFragments, indexBean);
            bannerPager.setAdapter(tabPagerAdapter);
            
            
            //进行一些栏目相关操作
            tabLayout.setupWithViewPager(bannerPager);
            partingLine.setVisibility(View.VISIBLE);
            for (int idx = 0; idx < indexBean.getChannelList().size(); idx++) {
                // The tab selection listener is added only after this loop, so the initial styles
                // are set by hand: tab 0 gets red 17sp to match pager item 0, and every other tab
                // gets grey 15sp.
                tabLayout.getTabAt(idx).setCustomView(createTabView(((NewIndexBean.NewIndexChannlBean) indexBean.getChannelList().get(idx)).Name));
                TextView txt = (TextView) tabLayout.getTabAt(idx).getCustomView().findViewById(R.id.tabText);
                if (idx == 0) {
                    txt.setTextColor(Color.parseColor("#de2c2c"));
                    txt.setTextSize(17);
                    bannerPager.setCurrentItem(0);
                } else {
                    txt.setTextColor(Color.parseColor("#FF666666"));
                    txt.setTextSize(15);
                }
            }
        }
        
        // This sits outside the null check, so it runs on every setupTabs call. Each newly
        // selected position is passed to the adapter's refreshChannel.
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
            }
            
            @Override
            public void onPageSelected(int position) {
                tabPagerAdapter.refreshChannel(position);
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            
            }
        });
        
        // Mirrors the styling in the setup loop; for example, moving from tab 0 to tab 2 turns tab
        // 0 grey at 15sp and tab 2 red at 17sp.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tab_select = (TextView) tab.getCustomView().findViewById(R.id.tabText);
                tab_select.setTextColor(Color.parseColor("#de2c2c"));
                tab_select.setTextSize(17);
            }
            
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tab_unselect = (TextView) tab.getCustomView().findViewById(R.id.tabText);
                tab_unselect.setTextColor(Color.parseColor("#FF666666"));
                tab_unselect.setTextSize(15);
            }
            
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected passes its text to the adapter instead
                // of changing pages.
                tabPagerAdapter.selectChannelByName(tab.getText().toString());
            }
        });
        
    }
}
