/*
 * Shows another user's profile header and that user's published articles, and keeps the follow
 * button in step with follow changes made anywhere in the app. onCreate binds the views and reads
 * the "mUserId" extra, then initToolbar sizes the header, builds a UserCenterPresenter whose
 * callbacks drive loadingLayout and loginView, and starts both the profile load and the article
 * list. Follow changes travel as PlaybackState events on the default EventBus, where position
 * carries a user id and playing carries whether that user is followed; a RefreshEvent reloads the
 * profile. The activity stays registered on the bus from onStart until onDestroy.
 */
package com.android.baseapp.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.baseapp.R;
import com.android.baseapp.adapter.ArticleListAdapter2;
import com.android.baseapp.event.RefreshEvent;
import com.android.baseapp.event.PlaybackState;
import com.android.baseapp.follow.UserCenterPresenter;
import com.android.baseapp.data.UserInfoData;
import com.android.baseapp.payment.UserInfoView;
import com.android.baseapp.utils.AppUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.android.baseapp.widget.DataAllListLayoutExt;
import com.android.baseapp.widget.UserLoginView;
import com.zalvonix.commons.util.PhoneInfoUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class UserHomeActivity extends BaseActivity {
    private LoadingLayout loadingLayout;
    private DataAllListLayoutExt dataListLayout;
    private ArticleListAdapter2 articleAdapter;

    private UserCenterPresenter followHelper;
    private UserLoginView loginView;

    private String userId;

    /**
     * Null until showUserInfo delivers the first profile; after that the presenter callbacks and
     * onEvent write IsFollow into this object, 1 when followed and 0 when not, matching the test
     * in toggleFollow.
     */
    private UserInfoData userInfo;

    private int headerHeight;
    private int statusBarHeight;

    private void initToolbar() {
        hideActionBar();
        // On API 21 and above the header grows by the status bar height and the name row gets an
        // equal top margin, so the row sits below the status bar. If dip2px gives 390 px for 130
        // dp and the status bar is 72 px, the header is 462 px tall with the row 72 px from its
        // top.
        if (Build.VERSION.SDK_INT >= 21) {
            statusBarHeight = AppUtil.getStatusBarHeight(this);
            headerHeight = PhoneInfoUtil.dip2px(this, 130.0F);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, headerHeight + statusBarHeight);
            loginView.setLayoutParams(layoutParams);

            RelativeLayout nameLayout = loginView.getHeadLayout();
            RelativeLayout.LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dip_49));
            nameLayoutParams.setMargins(0, statusBarHeight, 0, 0);
            nameLayout.setLayoutParams(nameLayoutParams);
        }
        // The spinner stays up until showUserInfo stops it or showMessage switches it to the
        // failed state with its reload button.
        loadingLayout.startLoading();

        UserInfoView veiwHelper = new UserInfoView() {
            @Override
            public void showLoading() {
                loginView.updateCheckinState();
            }

            @Override
            public void showError(int errorCode) {
                // A 201 code here marks the user as followed, the same state showTabCount sets,
                // but no event is posted to other screens.
                if (errorCode == 201) {
                    userInfo.IsFollow = 1;
                    loginView.setFollowState(userInfo.IsFollow);
                }
            }

            @Override
            public void showTabCount(int followState, int errorCode) {
                // Marks the user as followed and posts playing true for this user id, so other
                // screens, and onEvent here, update their copy of the same user.
                userInfo.IsFollow = 1;
                loginView.setFollowState(userInfo.IsFollow);

                PlaybackState state = new PlaybackState();
                state.setPosition(userInfo.UserId);
                state.setPlaying(true);
                EventBus.getDefault().post(state);
            }

            @Override
            public void showMessage(int errorCode, String message) {
                loadingLayout.failedLoading();
            }

            @Override
            public void showUserInfo(UserInfoData data) {
                loadingLayout.stopLoading();
                userInfo = data;

                // The header button calls initViews when the profile is the signed-in user's own
                // and toggleFollow otherwise; userInfo is read at click time, so a later reload is
                // seen.
                loginView.bindOtherProfile(userInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userInfo.UserId == UserInfoModel.getUserId()) {
                            initViews();
                        } else {
                            toggleFollow();
                        }
                    }
                });
            }

            @Override
            public void updateFollowCount(int followState) {
                // Mirror of showError: a 201 code marks the user as not followed, again without
                // posting an event.
                if (followState == 201) {
                    userInfo.IsFollow = 0;
                    loginView.setFollowState(userInfo.IsFollow);
                }
            }

            @Override
            public void updateCounts(int followCount, int fansCount) {
                // Marks the user as not followed and posts playing false for this user id; the
                // followCount and fansCount arguments are not used.
                userInfo.IsFollow = 0;

                loginView.setFollowState(userInfo.IsFollow);

                PlaybackState state = new PlaybackState();
                state.setPosition(userInfo.UserId);
                state.setPlaying(false);
                EventBus.getDefault().post(state);
            }
        };
        followHelper = new UserCenterPresenter(this, veiwHelper);
        followHelper.loadUserProfile(userId);
        loadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts the spinner, then reloads both the profile and the article list.
                loadingLayout.startLoading();
                followHelper.loadUserProfile(userId);
                dataListLayout.refresh();
            }
        });


        // First page of the user's published articles: offset 0, 20 items, filtered by the user_id
        // taken from the intent.
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", "0");
        params.put("limit", String.valueOf(20));
        params.put("user_id", userId);
        articleAdapter = new ArticleListAdapter2(this, "Center/User/getPublishArticle", params);
        dataListLayout.setAdapter(articleAdapter);

        dataListLayout.showFailLayout(R.mipmap.m_wushuju, R.string.no_content);
        dataListLayout.checkEmptyState();
    }

    private void initViews() {
        followHelper.signIn();
    }

    public void onEvent(PlaybackState state) {
        // Events can arrive before the profile has loaded; those are dropped here, and events for
        // other user ids are ignored below.
        if (userInfo == null) {
            return;
        }
        if (state.getPosition() == userInfo.UserId) {
            userInfo.IsFollow = state.isPlaying() ? 1 : 0;
            loginView.setFollowState(userInfo.IsFollow);
        }
    }

    public void onEvent(RefreshEvent anEvent) {
        // Reloads the profile only; the article list is left as it is.
        if (userId != null) {
            followHelper.loadUserProfile(userId);
        }
    }

    private void toggleFollow() {
        // The cached IsFollow picks the call; this method does not change it, the presenter
        // callbacks above do.
        if (userInfo.IsFollow == 1) {
            followHelper.unfollow(userInfo.UserId, 0);
        } else {
            followHelper.follow(userInfo.UserId, 0);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter and unregistering here pair with the list set up in initToolbar
        // and the registration in onStart.
        dataListLayout.setAdapter(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the check keeps register from being
        // called again while the activity is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home);
        dataListLayout = (DataAllListLayoutExt) findViewById(R.id.data_All_list_layout_ext);
        loadingLayout = (LoadingLayout) findViewById(R.id.home_loading);
        loginView = (UserLoginView) findViewById(R.id.user_layout);
        // A missing extra leaves userId null; RefreshEvent handling checks for that, while the
        // first load and the list parameters pass it on as is.
        userId = getIntent().getStringExtra("mUserId");
        // initToolbar needs the three views found above and userId already set.
        initToolbar();
    }
}
