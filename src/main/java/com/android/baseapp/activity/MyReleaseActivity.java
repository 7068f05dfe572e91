/*
 * Lists the user's published articles and lets them be deleted. The adapter is built with the
 * publish-list endpoint and the first page of paging values for the current user. Deletion goes
 * through the public showDeleteConfirm; a confirmed delete posts the article id, and a 200 reply
 * reloads the list from the server. While registered on EventBus, from onStart until onDestroy,
 * NameFlagHolder events either remove one article locally (flag false) or reload the whole list
 * (flag true).
 */
package com.android.baseapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.ReleaseListAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.event.NameFlagHolder;
import com.android.baseapp.data.ArticleItmeListData;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.android.baseapp.widget.DataAllListLayoutExt;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class MyReleaseActivity extends BaseActivity implements ReturnDataInterface {

    private DataAllListLayoutExt listLayout;

    /**
     * Holds only the latest delete task; each deleteArticle call replaces it.
     */
    private HttpRequestTask httpTask;
    private ReleaseListAdapter articleListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        initToolbar();
    }

    private void initToolbar() {
        listLayout = (DataAllListLayoutExt) findViewById(R.id.data_All_list_layout_ext);
        initViews();
    }

    /**
     * offset 0 and limit 20 are the starting paging values handed to the adapter, and refresh()
     * triggers the first load.
     */
    private void initViews() {
        HashMap<String, String> par = new HashMap<String, String>();
        setTitleText("我的发布");
        par.put("user_id", UserInfoModel.getUserId() + "");
        par.put("offset", "0");
        par.put("limit", String.valueOf(20));
        articleListAdapter = new ReleaseListAdapter(this, "Center/User/getPublishArticle", par);
        listLayout.setAdapter(articleListAdapter);
        listLayout.showFailLayout(R.mipmap.m_wushuju,R.string.my_fb);
        listLayout.refresh();

    }


    /**
     * Tag "1" is the only tag this screen sends, and success() does not check it.
     */
    private void deleteArticle(String articleId) {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("article_id", articleId);

        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/Article/delMyPublish", null);
        httpTask = new HttpRequestTask();
        DataTaskListenerImpl dataTaskListener = new DataTaskListenerImpl(
                this, this, "1");
        httpTask.setHttpRequestListener(dataTaskListener);
        TaskUtil.startTask(this, null, httpTask, url, par);
    }

    /**
     * Only the positive button starts a delete; the negative button's empty handler just lets the
     * dialog close.
     */
    public void showDeleteConfirm(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("警告").setMessage("确定要删除吗？").setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteArticle(id);
                    }
                });

        builder.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create();
        builder.show();
    }


    @Override
    public void success(HttpJSONData data, String tag) {
        // Every request from this screen is a delete, so a 200 reloads the list from the server
        // rather than removing the row locally.
        if (data.getStatus() == 200) {
            listLayout.refresh();
        } else {
            JSONObject jo = data.getResult();
            ToastUtil.showToast(jo.optString("ErrorMsg"));
        }
    }

    @Override
    public void fail(HttpJSONData data, String tag) {

    }

    /**
     * With flag false, the list is searched for the first article whose id equals the event's
     * name; that item is removed and the list handed back to the adapter. If that leaves the list
     * empty, the layout refreshes so its empty handling runs. When no id matches, nothing changes.
     * With flag true, the whole list is reloaded.
     */
    public void onEvent(NameFlagHolder name) {
        if (!name.isFlag()) {
            ArrayList<ArticleItmeListData> dataList = (ArrayList<ArticleItmeListData>) articleListAdapter.getDataList();

            for (int i = 0; i < dataList.size(); i++) {
                ArticleItmeListData data = dataList.get(i);
                if (data.getArticleId().equals(name.getName())) {
                    // Removing while iterating by index is fine here only because the method
                    // returns right after the first match.
                    dataList.remove(i);
                    articleListAdapter.setDataList(dataList);
                    if (articleListAdapter.getDataList().size() == 0) {
                        listLayout.refresh();
                    }
                    return;
                }
            }
        } else {
            listLayout.refresh();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, and the isRegistered check stops a second
        // register call, which EventBus treats as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered only in onDestroy, so events still arrive while the screen is stopped; the
        // adapter is detached from the layout afterwards.
        EventBus.getDefault().unregister(this);
        listLayout.setAdapter(null);
    }
}
