/*
 * Builds a tabbed question browser. One request fetches the channel list, and each channel becomes
 * a tab backed by a ChannelFragment that receives the channel's id as its "cid" argument. The
 * loading layout starts before the request and is closed on success or fail, and only a 200 reply
 * that parses into QAHomePageData builds the pages. Tab titles are custom views that are
 * recoloured and resized when the selection changes: red at 17 for the selected tab, grey at 15
 * for the others.
 */
package com.android.baseapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.QAHomePageData;
import com.android.baseapp.fragment.ChannelFragment;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.widget.BannerViewPager;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QAHomePageActivity extends BaseActivity implements ReturnDataInterface {

    private TabLayout tabLayout;
    private BannerViewPager viewPager;
    private List<ChannelFragment> fragments;
    private FragmentPagerAdapter adapter;
    private LoadingLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_home_page);
        setTitleText(getResources().getString(R.string.qa_home_title));

        tabLayout = findViewById(R.id.activity_qa_home_page_tab);
        viewPager = findViewById(R.id.activity_qa_home_page_tab_viewpager);
        loadingLayout = findViewById(R.id.loading_frame);

        loadingLayout.startLoading();
        loadChannels();
    }

    private void showChannels(QAHomePageData homePageData) {
        // Pages are built only on the first result. A later call leaves existing fragments and
        // tabs unchanged but still registers another selection listener below.
        if (fragments == null) {
            fragments = new ArrayList<>();
            for (int x = 0; x < homePageData.getChannel().size(); x++) {
                ChannelFragment fragment = new ChannelFragment();
                Bundle args = new Bundle();
                // Fragment i carries channel i's id, so the pager order matches the channel order.
                args.putString("cid", homePageData.getChannel().get(x).getId());
                fragment.setArguments(args);
                fragments.add(fragment);
            }

            // One page per channel, each a ChannelFragment of that channel's questions.
            adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override public int getCount() {
                    return fragments.size();
                }
            };
            viewPager.setAdapter(adapter);
            // setupWithViewPager creates one tab per adapter page, so getTabAt(i) below lines up
            // with channel i. An empty channel list yields no tabs and the loop is skipped.
            tabLayout.setupWithViewPager(viewPager);

            for (int i = 0; i < homePageData.getChannel().size(); i++) {
                tabLayout.getTabAt(i).setCustomView(createTabView(homePageData.getChannel().get(i).getName()));
                TextView tabTextView = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tabText);
                // The first tab is styled as selected by hand because the selection listener is
                // attached only after this loop and so never sees the initial selection.
                if (i == 0) {
                    tabTextView.setTextColor(Color.parseColor("#de2c2c"));
                    // setTextSize with a single float argument takes sp units.
                    tabTextView.setTextSize(17);
                    viewPager.setCurrentItem(0);
                } else {
                    tabTextView.setTextColor(Color.parseColor("#FF666666"));
                    tabTextView.setTextSize(15);
                }
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both callbacks look up the same tabText view that createTabView fills.
                TextView titleT = tab.getCustomView().findViewById(R.id.tabText);
                titleT.setTextColor(Color.parseColor("#de2c2c"));
                titleT.setTextSize(17);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView titleT = tab.getCustomView().findViewById(R.id.tabText);
                titleT.setTextColor(Color.parseColor("#FF666666"));
                titleT.setTextSize(15);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 加载栏目
     */
    private void loadChannels() {
        // cid 0, offset 0 and limit 20 go into the URL through buildUrl; startTask receives null
        // parameters.
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("cid", "0");
        parameter.put("offset", "0");
        parameter.put("limit", "20");
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "QA/Question/index", parameter);
        HttpTask httpTask = new HttpTask().setHttpRequestListener(new DataTaskListenerImpl(null, parameter, AppConfig.HttpType.GET, "QA/Question/index", QAHomePageActivity.this, "1"));
        TaskUtil.startTask(this, null, httpTask, url, null);
    }

    public View createTabView(String text) {
        // Inflated with a null parent, so the layout_ attributes on the root of the XML are
        // ignored.
        View tabBottom = LayoutInflater.from(this).inflate(R.layout.fragment_new_index_tab_text, null);
        TextView textTv = tabBottom.findViewById(R.id.tabText);
        textTv.setText(text);
        return tabBottom;
    }

    @Override public void fail(HttpJSONData data, String TAG) {
        // Only closes the loading view; no tabs are built and nothing is retried.
        loadingLayout.colseLoading();
    }

    @Override public void success(HttpJSONData data, String TAG) {
        loadingLayout.stopLoading();
        if (data.getStatus() == 200) {
            QAHomePageData homePageData = JsonUtil.jsonStringToObject(data.getResult().toString(), QAHomePageData.class);
            if (homePageData != null) {
                showChannels(homePageData);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the startTask call in loadChannels, which was given this activity.
        TaskUtil.stopTask(this);
    }
}
