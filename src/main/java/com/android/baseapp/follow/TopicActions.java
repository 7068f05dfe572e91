/*
 * Runs the favourite, comment, follow, digg and topic-detail requests for a topic screen and
 * reports the results to a TopicCommentView. Each action builds its parameters, gets a URL from
 * JiaHeApp.buildUrl and starts an HttpRequestTask. That task's private listener reads the status
 * and calls one callback method on 200. Adding a favourite, removing a favourite, commenting and
 * following first check login; if the user is logged out, they open LoginActivity and return
 * without sending a request. Every call overwrites the task field, so it holds only the most
 * recent request.
 */
package com.android.baseapp.follow;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.activity.BaseActivity;
import com.android.baseapp.activity.LoginActivity;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.CommentData;
import com.android.baseapp.data.TopicData;
import com.android.baseapp.event.EmptyMarkerG;
import com.android.baseapp.payment.TopicCommentView;
import com.android.baseapp.payment.ToastUtil2;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.JsonUtil;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 话题的点赞，收藏，评论，关注
 */
public class TopicActions {
    private BaseActivity activity;
    private com.android.baseapp.payment.TopicCommentView callback;
    private HttpRequestTask task;

    /**
     * Both references are kept for the object's whole life: activity is the task context and the
     * source of login redirects, and callback receives every result.
     */
    public TopicActions(BaseActivity activity, com.android.baseapp.payment.TopicCommentView callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 收藏
     */
    public void addFavorite(String itemId, String type) {
        if (!UserInfoModel.isLogin()) {
            IntentUtil.redirect(activity, LoginActivity.class, null);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("itemid", itemId);

        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Common/Favorite/add", null);
        task = new HttpRequestTask().setHttpRequestListener(new FavoriteListener());
        TaskUtil.startTask(activity, null, task, url, params);

    }

    /**
     * Status 200 shows a success toast and calls showLoading. Any other status shows a failure
     * toast and calls no callback method.
     */
    private class FavoriteListener extends HttpRequestTask.NoOpTaskListener {
        @Override
        public void success(HttpJSONData jsonData) {
            int status = jsonData.getStatus();
            JSONObject result = jsonData.getResult();
            if (status == 200) {
                ToastUtil.showToast("收藏成功");
                callback.showLoading();
            } else {
                ToastUtil.showToast("收藏失败");
            }
        }
    }

    /**
     * 评论
     */
    public void addComment(String itemId, String content, String type) {

        if (!UserInfoModel.isLogin()) {
            IntentUtil.redirect(activity, LoginActivity.class, null);
            return;
        }

        // The content goes to the server as given; nothing here checks whether it is empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("itemid", itemId);
        params.put("type", type);
        params.put("content", content);


        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Common/Comment/add", null);

        task = new HttpRequestTask().setHttpRequestListener(new CommentListener());
        TaskUtil.startTask(activity, null, task, url, params);

    }

    /**
     * On 200 the result JSON is parsed into CommentData. A reward toast with its title and
     * subtitle is shown first, then showComment is called. If parsing returns null, only a toast
     * is shown.
     */
    private class CommentListener extends HttpRequestTask.NoOpTaskListener {
        @Override
        public void success(HttpJSONData jsonData) {
            int status = jsonData.getStatus();
            JSONObject result = jsonData.getResult();
            if (status == 200) {//评论成功
                final CommentData commentData = JsonUtil.jsonStringToObject(result.toString(), CommentData.class);
                if (commentData != null) {
                    ToastUtil2.showToast(activity,commentData.getRewardTitle(),commentData.getRewardSubTitle());
                    callback.showComment(commentData);
                } else {
                    ToastUtil.showToast("Json解析失败");
                }
            } else {
                // getString throws when ErrorMsg is absent, and the catch swallows that, so such a
                // failure shows nothing.
                try {
                    ToastUtil.showToast(result.getString("ErrorMsg"));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 获取话题详情
     */
    public void loadArticle(String articleId, final boolean refresh) {
        // There is no login check here, so topic details also load for logged-out users.
        HashMap<String, String> params = new HashMap<>();
        params.put("article_id", articleId);

        // Because this is a GET, params go to buildUrl and are also passed to startTaskDefault.
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Center/Article/getInfo", params);
        // startTaskDefault runs the request through the activity and calls back with the parsed
        // result and the status.
        activity.startTaskDefault(url, params, new BaseActivity.TaskResultListener() {
            @Override
            public void onSuccess(JSONObject result, int status) {
                if (status == 200) {
                    TopicData topicObj = JsonUtil.jsonStringToObject(result.toString(), TopicData.class);
                    if (topicObj != null) {
                        // refresh is passed through unchanged from the caller.
                        callback.showTopic(topicObj, refresh);
                    } else {
                        callback.showMessage(201, "JSON解析失败");
                    }
                } else {
                    // Statuses 551 and 552 sign the user out: stored info is cleared, EmptyMarkerG
                    // is posted and login opens. showMessage still runs afterwards.
                    if ((551 == status) || (552 == status)) {
                        UserInfoModel.clearUserInfo();
                        EventBus.getDefault().post(new EmptyMarkerG());
                        IntentUtil.redirect(activity, LoginActivity.class, null);
                    }
                    callback.showMessage(status, result.optString("ErrorMsg"));
                }
            }

            @Override
            public void onCancel(JSONObject result, int status) {

            }
        });

    }

    /**
     * follow set to true sends action "1" and false sends "0". The same flag is kept in
     * FollowListener so the reply can report which way it went.
     */
    public void toggleFollow(String userId, final boolean follow) {
        if (!UserInfoModel.isLogin()) {
            IntentUtil.redirect(activity, LoginActivity.class, null);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("action", follow ? "1" : "0");


        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/Follow/follow", null);
        task = new HttpRequestTask().setHttpRequestListener(new FollowListener(follow));
        TaskUtil.startTask(activity, null, task, url, params);
    }

    /**
     * Only status 200 reaches the callback: updateLikeCount(1) after following and
     * updateLikeCount(0) after unfollowing. Other statuses are ignored without a message.
     */
    private class FollowListener extends HttpRequestTask.NoOpTaskListener {
        boolean follow;

        FollowListener(boolean follow) {
            this.follow = follow;
        }

        @Override
        public void success(HttpJSONData jsonData) {
            int status = jsonData.getStatus();
            JSONObject result = jsonData.getResult();
            if (status == 200) {
                callback.updateLikeCount(follow ? 1 : 0);
            }
        }
    }

    /**
     * 顶 话题
     */
    public void toggleDigg(String articleId, final boolean digg, String type) {
        // There is no login check here, unlike favourite, comment and follow, so the request is
        // sent either way.
        HashMap<String, String> params = new HashMap<>();
        params.put("itemid", articleId);
        params.put("type", type);

        // digg chooses the endpoint: true adds through Common/Digg/add and false removes through
        // Common/Digg/remove, both with the same params.
        String url = digg
                ? JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Common/Digg/add", null)
                : JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Common/Digg/remove", null);


        task = new HttpRequestTask().setHttpRequestListener(new DiggListener(digg));
        TaskUtil.startTask(activity, null, task, url, params);
    }

    /**
     * On 200 it calls showError with 1 after adding and 0 after removing. Other statuses produce
     * no callback and no toast.
     */
    private class DiggListener extends HttpRequestTask.NoOpTaskListener {
        boolean digg;

        DiggListener(boolean digg) {
            this.digg = digg;
        }

        @Override
        public void success(HttpJSONData jsonData) {
            int status = jsonData.getStatus();
            JSONObject result = jsonData.getResult();
            if (status == 200) {
                callback.showError(digg ? 1 : 0);
            }
        }
    }

    /**
     * 取消 收藏
     */
    public void removeFavorite(String itemId, String type) {

        if (!UserInfoModel.isLogin()) {
            IntentUtil.redirect(activity, LoginActivity.class, null);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("itemid", itemId);

        // Uses the same params as addFavorite; only the endpoint differs.
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Common/Favorite/remove", null);
        task = new HttpRequestTask().setHttpRequestListener(new CancelFavoriteListener());
        TaskUtil.startTask(activity, null, task, url, params);

    }

    /**
     * Mirrors FavoriteListener: status 200 shows a toast and calls hideLoading, and any other
     * status only shows a failure toast.
     */
    private class CancelFavoriteListener extends HttpRequestTask.NoOpTaskListener {
        @Override
        public void success(HttpJSONData jsonData) {
            int status = jsonData.getStatus();
            JSONObject result = jsonData.getResult();
            if (status == 200) {
                ToastUtil.showToast("取消收藏成功");
                callback.hideLoading();
            } else {
                ToastUtil.showToast("取消收藏失败");
            }
        }
    }

}
