/*
 * Sends user-centre requests to the server and reports each result to the UserInfoView given at
 * construction. These requests are the daily sign-in, follow, unfollow, and loading either the
 * signed-in user's info or another user's profile. Sign-in, follow and unfollow build a POST task,
 * store it in the shared task field and start it through TaskUtil with the host activity; the two
 * profile loads go through the activity's startTaskDefault instead. Every handler treats status
 * 200 as success. On 551 or 552, each handler clears UserInfoModel, posts an EmptyMarkerG on the
 * default EventBus and redirects the top activity to LoginActivity. Follow and unfollow check the
 * login state first and send nothing when logged out.
 */
package com.android.baseapp.follow;

import android.app.Activity;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.activity.BaseActivity;
import com.android.baseapp.activity.LoginActivity;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.UserInfoData;
import com.android.baseapp.event.EmptyMarkerG;
import com.android.baseapp.payment.UserInfoView;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.JsonUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 处理有关关注用户的类
 */
public class UserCenterPresenter {

    /**
     * Host activity: it runs the tasks and is the page redirected to LoginActivity when follow or
     * unfollow is called while logged out.
     */
    private BaseActivity activity;


    private UserInfoView listener;


    public UserCenterPresenter(BaseActivity activity, UserInfoView listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void signIn() {
        HashMap<String, String> params = new HashMap<>();
        // The URL is built with null params, and the empty map is handed to startTask separately.
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/User/sign", null);
        task = new HttpRequestTask()
                .setHttpRequestListener(new SignTaskListener());
        TaskUtil.startTask(activity, null, task, url, params);
    }

    /**
     * On 200 it marks the user as signed in, stores the Wealth value from the result (optInt
     * yields 0 when the key is absent) and then calls showLoading. On 551 or 552 it logs out and
     * redirects. Any other status is dropped without telling the view.
     */
    private class SignTaskListener extends HttpRequestTask.NoOpTaskListener {

        @Override
        public void success(HttpJSONData info) {
            int status = info.getStatus();
            JSONObject result = info.getResult();

            if (status == 200) {
                UserInfoModel.setIsSign(1);
                UserInfoModel.setWealth(result.optInt("Wealth"));
                listener.showLoading();
            } else if (info.getStatus() == 551 || info.getStatus() == 552) {
                UserInfoModel.clearUserInfo();
                EventBus.getDefault().post(new EmptyMarkerG());
                // The top activity is passed only when it is an Activity instance; otherwise
                // redirect receives null.
                IntentUtil.redirect(JiaHeApp.instance2.getTopActivity() instanceof Activity ? (Activity) JiaHeApp.instance2.getTopActivity() : null, LoginActivity.class, null);
            }
        }
    }


    /**
     * Last started POST task; signIn, follow and unfollow each overwrite it, so only the most
     * recent request stays referenced here.
     */
    private HttpRequestTask task;

    /**
     * 对用户关注
     */
    public void follow(final int userId, final int position) {
        // A logged-out user is sent to LoginActivity instead of posting the request.
        if (!UserInfoModel.isLogin()) {
            IntentUtil.redirect(activity, LoginActivity.class, null);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", userId + "");
            // Follow and unfollow share one endpoint; action "1" follows and unfollow posts "0".
            params.put("action", "1");

            String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/Follow/follow", null);
            task = new HttpRequestTask()
                    .setHttpRequestListener(new FollowTaskListener(userId, position));

            TaskUtil.startTask(activity, null, task, url, params);


        }
    }

    public void loadNewUserInfo() {

        HashMap<String, String> params = new HashMap<>();
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Passport/Account/getNewUserInfo", params);
        // The tag passed to onSuccess carries the response status and is checked against 200, 551
        // and 552. Cancellation is ignored.
        activity.startTaskDefault(url, params, new BaseActivity.TaskResultListener() {
            @Override
            public void onCancel(JSONObject info, int tag) {

            }

            @Override
            public void onSuccess(JSONObject info, int tag) {
                if (tag == 200) {
                    // The whole response object is converted, not a nested field. A null result
                    // skips showUserInfo without any message to the view.
                    UserInfoData userInfoData = JsonUtil.jsonStringToObject(info.toString(), UserInfoData.class);
                    if (userInfoData != null) {
                        listener.showUserInfo(userInfoData);
                    }
                } else if (tag == 551 || tag == 552) {
                    UserInfoModel.clearUserInfo();
                    EventBus.getDefault().post(new EmptyMarkerG());
                    IntentUtil.redirect(JiaHeApp.instance2.getTopActivity() instanceof Activity ? (Activity) JiaHeApp.instance2.getTopActivity() : null, LoginActivity.class, null);
                    // For 551/552 the view still gets the server's ErrorMsg, after the logout and
                    // redirect have been started.
                    listener.showMessage(tag, info.optString("ErrorMsg"));
                } else {
                    //其他情况数据错误
                    listener.showMessage(tag, info.optString("ErrorMsg"));
                }
            }

        });
    }

    public void loadUserProfile(String userId) {
        HashMap<String, String> params = new HashMap<>();
        // userId is sent exactly as given. The response handling below is the same as in
        // loadNewUserInfo.
        params.put("user_id", userId);
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Passport/Account/getHisInfo", params);
        activity.startTaskDefault(url, params, new BaseActivity.TaskResultListener() {
            @Override
            public void onCancel(JSONObject info, int tag) {

            }

            @Override
            public void onSuccess(JSONObject info, int tag) {
                if (tag == 200) {
                    UserInfoData userInfoData = JsonUtil.jsonStringToObject(info.toString(), UserInfoData.class);
                    if (userInfoData != null) {
                        listener.showUserInfo(userInfoData);
                    }
                } else if (tag == 551 || tag == 552) {
                    UserInfoModel.clearUserInfo();
                    EventBus.getDefault().post(new EmptyMarkerG());
                    IntentUtil.redirect(JiaHeApp.instance2.getTopActivity() instanceof Activity ? (Activity) JiaHeApp.instance2.getTopActivity() : null, LoginActivity.class, null);
                    listener.showMessage(tag, info.optString("ErrorMsg"));
                } else {
                    //其他情况数据错误
                    listener.showMessage(tag, info.optString("ErrorMsg"));
                }
            }
        });
    }

    /**
     * Keeps the userId and list position of the request so a 200 can call showTabCount for that
     * row. Both 551/552 and other failures end in showError(status), the former after logging out.
     */
    private class FollowTaskListener extends HttpRequestTask.NoOpTaskListener {
        int userId;
        int position;

        FollowTaskListener(int userId, int position) {
            this.userId = userId;
            this.position = position;
        }

        @Override
        public void success(HttpJSONData info) {
            int status = info.getStatus();
            if (status == 200) {
                listener.showTabCount(userId, position);
            } else if (info.getStatus() == 551 || info.getStatus() == 552) {
                UserInfoModel.clearUserInfo();
                EventBus.getDefault().post(new EmptyMarkerG());
                IntentUtil.redirect(JiaHeApp.instance2.getTopActivity() instanceof Activity ? (Activity) JiaHeApp.instance2.getTopActivity() : null, LoginActivity.class, null);
                listener.showError(status);
            } else {
                listener.showError(status);
            }
        }
    }

    /**
     * 取消关注
     */
    public void unfollow(final int userId, final int position) {
        if (!UserInfoModel.isLogin()) {
            IntentUtil.redirect(activity, LoginActivity.class, null);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", userId + "");
            params.put("action", "0");
            String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/Follow/follow", null);
            task = new HttpRequestTask()
                    .setHttpRequestListener(new UnfollowTaskListener(userId, position));
            TaskUtil.startTask(activity, null, task, url, params);
        }

    }

    /**
     * Counterpart of FollowTaskListener for action "0": 200 calls updateCounts with the saved
     * userId and position, and any failure calls updateFollowCount(status).
     */
    private class UnfollowTaskListener extends HttpRequestTask.NoOpTaskListener {

        int userId;
        int position;

        UnfollowTaskListener(int userId, int position) {
            this.userId = userId;
            this.position = position;
        }


        @Override
        public void success(HttpJSONData info) {

            int status = info.getStatus();
            if (status == 200) {
                listener.updateCounts(userId, position);
            } else if (info.getStatus() == 551 || info.getStatus() == 552) {
                UserInfoModel.clearUserInfo();
                EventBus.getDefault().post(new EmptyMarkerG());
                IntentUtil.redirect(JiaHeApp.instance2.getTopActivity() instanceof Activity ? (Activity) JiaHeApp.instance2.getTopActivity() : null, LoginActivity.class, null);
                listener.updateFollowCount(status);
            } else {
                listener.updateFollowCount(status);
            }
        }
    }
}
