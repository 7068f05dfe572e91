/*
 * Shows the logged-in user's wealth log as a list that DataListLayoutExt loads through
 * MyCoinListAdapter from the wealth log endpoint, with a fixed image and text for the empty state.
 * Users who aren't logged in are sent to LoginActivity and this screen is finished.
 */
package com.android.baseapp.activity;

import android.os.Bundle;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.MyCoinListAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.utils.UserInfoModel;
import com.android.baseapp.widget.DataListLayoutExt;
import com.zalvonix.commons.util.IntentUtil;

import java.util.HashMap;

//我的U币
public class MyCoinListActivity extends BaseActivity{
    private DataListLayoutExt listLayout;
    private MyCoinListAdapter wealthLogAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_list_layout_ext);

        // finish() only schedules closing, so the redirect to the login screen is started first
        // and this screen is torn down afterwards.
        if (!UserInfoModel.isLogin()) {
            IntentUtil.redirect(this, LoginActivity.class, null);
            finish();
        }
    }


    @Override
    protected void initData() {
        super.initData();
        setTitleText("我的U币");
        listLayout = (DataListLayoutExt) findViewById(R.id.data_list_layout_ext);
        HashMap<String, String> prs = new HashMap<String, String>();
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST,
                "Center/User/getUserWealthLogList", null);
        wealthLogAdapter = new MyCoinListAdapter(
                this, url, prs, 20);
        listLayout.setAdapter(wealthLogAdapter);
        listLayout.showFailLayout(R.mipmap.m_wushuju,R.string.my_coin_list);
        listLayout.updateEmptyState();
    }



}
