/*
 * Lists the accounts returned by Group/Vip/getVipList with per-row follow buttons, and adds a
 * toolbar button that opens AuthActivity, or LoginActivity for a signed-out user. initData builds
 * a UserCenterPresenter whose only active callback marks a row as followed, and hands that
 * presenter to the adapter. PlaybackState events on the default EventBus carry a user id and
 * follow flag and update the matching row; a RefreshEvent refreshes the list. The activity is
 * registered on the bus from onStart until onDestroy.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.VipUserListAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.event.RefreshEvent;
import com.android.baseapp.event.PlaybackState;
import com.android.baseapp.follow.UserCenterPresenter;
import com.android.baseapp.data.UserInfoData;
import com.android.baseapp.payment.UserInfoView;
import com.android.baseapp.utils.UserInfoModel;
import com.android.baseapp.widget.DataListLayoutExt;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class VipUserListActivity extends BaseActivity {
    private DataListLayoutExt dataListLayout;
    private UserCenterPresenter followHelper;

    private VipUserListAdapter userListAdapter;

    private void initToolbar() {
        // Only showTabCount acts; the other callbacks are empty, so loading, errors, messages and
        // count updates from the presenter change nothing on this screen.
        UserInfoView viewHelper = new UserInfoView() {
            @Override
            public void showLoading() {

            }

            @Override
            public void showError(int errorCode) {

            }

            @Override
            public void showTabCount(int followState, int errorCode) {
                // The second argument is used as the row index in the adapter's list: with
                // errorCode 3 the fourth row is set to followed and only that row is redrawn.
                UserInfoData data = (UserInfoData) userListAdapter.getDataList().get(errorCode);
                data.IsFollow = 1;
                userListAdapter.notifyItemChanged(errorCode);
            }

            @Override
            public void showMessage(int errorCode, String message) {

            }

            @Override
            public void showUserInfo(UserInfoData data) {

            }

            @Override
            public void updateFollowCount(int followState) {

            }

            @Override
            public void updateCounts(int followCount, int fansCount) {

            }
        };
        followHelper = new UserCenterPresenter(this, viewHelper);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleText("官方认证号");
        // initToolbar must run before the adapter is built, because the adapter receives
        // followHelper.
        initToolbar();

        // Relies on onCreate having already set data_list_layout_ext as the content view.
        dataListLayout = (DataListLayoutExt) findViewById(R.id.data_list_layout_ext);

        HashMap<String, String> params = new HashMap<>();
        // The POST URL is built without extra parameters, and the params map passed to the adapter
        // stays empty.
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Group/Vip/getVipList", null);
        userListAdapter = new VipUserListAdapter(this, followHelper,url, params, 20);
        dataListLayout.setAdapter(userListAdapter);
        dataListLayout.showFailLayout(R.mipmap.m_wushuju, R.string.vip_user_list);
        dataListLayout.updateEmptyState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_list_layout_ext);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        // The save menu item's action view is reused as a single button whose text is replaced.
        View saveView = menu.findItem(R.id.action_save).getActionView();
        Button saveButton = (Button) saveView.findViewById(R.id.button);
        saveButton.setText("申请认证");
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs at tap time, so a user who signs in and comes back reaches
                // AuthActivity on the next tap.
                if (UserInfoModel.isLogin()) {
                    Intent intent = new Intent(VipUserListActivity.this, AuthActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(VipUserListActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public void onEvent(PlaybackState event) {
        int userId = event.getPosition();
        boolean mPlaying = event.isPlaying();
        // Does nothing before the adapter exists or while its list is empty. Otherwise stops at
        // the first row whose UserId matches: with rows for ids 5, 9 and 12 and an event for 9
        // with playing false, row 1 gets IsFollow 0 and only row 1 is redrawn.
        if (userListAdapter != null && userListAdapter.getDataList().size() > 0) {
            for (int i = 0; i < userListAdapter.getDataList().size(); i++) {
                UserInfoData userInfoData = (UserInfoData) userListAdapter.getDataList().get(i);
                if (userInfoData.UserId == userId) {
                    userInfoData.IsFollow = mPlaying ? 1 : 0;
                    userListAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public void onEvent(RefreshEvent anEvent) {
        // Passes any refresh request straight to the list layout.
        dataListLayout.refresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the check avoids registering twice
        // before onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
