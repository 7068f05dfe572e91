/*
 * Lists the user's fans or the users they follow, chosen by the "mType" intent extra ("2" for
 * fans, "1" for follows). onCreate stores the type and sets the layout. initData sets the title,
 * builds a UserFollowAdapter on the follow-list endpoint with that type, and gives it a
 * UserCenterPresenter whose callbacks flip the follow flag of a single row. onDestroy detaches the
 * adapter from the list.
 */
package com.android.baseapp.activity;

import android.os.Bundle;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.UserFollowAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.UserInfoData;
import com.android.baseapp.follow.UserCenterPresenter;
import com.android.baseapp.payment.UserInfoView;
import com.android.baseapp.widget.DataListLayoutExt;

import java.util.HashMap;

public class FansActivity extends BaseActivity {
    private final String fansType = "2";
    private final String followType = "1";
    private DataListLayoutExt listLayout;
    private String listType;
    private UserFollowAdapter userAdapter;
    private UserCenterPresenter followHelper;

    /**
     * Only two callbacks act. showTabCount marks the row at the given position as followed
     * (IsFollow 1), updateCounts marks it as unfollowed (0), and each redraws just that row; the
     * others are left empty.
     */
    private void initToolbar() {
        UserInfoView listener =
                new UserInfoView() {
                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void showError(int errorResId) {

                    }

                    @Override
                    public void showTabCount(int count, int postion) {
                        ((UserInfoData) userAdapter.getDataList().get(postion)).IsFollow = 1;
                        userAdapter.notifyItemChanged(postion);
                    }

                    @Override
                    public void showMessage(int msgResId, String msgTxt) {

                    }

                    @Override
                    public void showUserInfo(UserInfoData userInfo) {

                    }

                    @Override
                    public void updateFollowCount(int count) {

                    }

                    @Override
                    public void updateCounts(int count, int postion) {
                        ((UserInfoData) userAdapter.getDataList().get(postion)).IsFollow = 0;
                        userAdapter.notifyItemChanged(postion);
                    }
                };
        followHelper = new UserCenterPresenter(this, listener);
    }

    @Override
    protected void initData() {
        super.initData();
        // A type other than "1" or "2" leaves both the title and the empty-state layout unset.
        if (listType.equals(fansType)) {
            setTitleText("我的粉丝");
        } else if (listType.equals(followType)) {
            setTitleText("我的关注");
        }
        // Must run before the adapter is built, because setFollowListener receives the
        // followHelper that it creates.
        initToolbar();
        listLayout = (DataListLayoutExt) findViewById(R.id.data_list_layout_ext);
        HashMap<String, String> dict = new HashMap<>();
        // The same type string is sent to the server, so one endpoint serves both lists.
        dict.put("type", listType);
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/Follow/getList", null);
        userAdapter = new UserFollowAdapter(this, url, dict, 20);
        userAdapter.setFollowListener(followHelper);
        listLayout.setAdapter(userAdapter);
        if (listType.equals(fansType)) {
            listLayout.showFailLayout(R.mipmap.m_wushuju, R.string.my_fs);
        } else if (listType.equals(followType)) {
            listLayout.showFailLayout(R.mipmap.m_wushuju, R.string.my_gz);
        }
        listLayout.updateEmptyState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getIntent().getStringExtra("mType");
        setContentView(R.layout.data_list_layout_ext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the list when the screen is destroyed.
        listLayout.setAdapter(null);
    }
}
