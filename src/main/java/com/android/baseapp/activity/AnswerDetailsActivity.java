/*
 * Shows one answer at a time and lets the user step to the next answer by pulling up. loadAnswers
 * sends a GET with the current answerId, using "QA/Question/getAnswer" for the first load and
 * "QA/Question/getNextAnswer" for later ones, and success replaces the list with the returned item
 * and moves answerId to it, so each pull-up continues from the answer on screen. A 202 status ends
 * paging by turning off pull-to-load. AnswerSelectEvent, received through EventBus between onStart
 * and onDestroy, either reloads this screen with another answer or opens a new copy of it.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.AnswerAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.event.AnswerSelectEvent;
import com.android.baseapp.data.QADetailsData;
import com.android.baseapp.refreshview.XRefreshView;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ToastUtil;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 回答详情
 */
public class AnswerDetailsActivity extends BaseActivity implements ReturnDataInterface {
    private ListView listView;
    private AnswerAdapter adapter;
    private XRefreshView refreshView;
    private String answerId;
    private List<QADetailsData> answerList;
    /**
     * Time of the last pull-up that actually sent a request; it stays 0 until the first pull-up.
     */
    private long lastLoadTime;
    private int page = 1;
    /**
     * Passed to the adapter as false for the first result after a fresh load and as true
     * afterwards.
     */
    private boolean hasLoaded = false;
    /**
     * 数据加载的间隔时间,默认1s
     */
    private final int loadIntervalMillis = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_details);
        setTitleText(getResources().getString(R.string.qa_home_title));
        answerList = new ArrayList<>();
        listView = (ListView) findViewById(R.id.activity_qa_details_listview);
        refreshView = (XRefreshView) findViewById(R.id.activity_qa_details_xrv);
        // Pull-up-to-load is the only gesture kept; pull-down refresh, auto load-more and
        // horizontal moves are switched off.
        refreshView.setPullLoadEnable(true);
        refreshView.setScrollBackDuration(0);
        refreshView.setPinnedTime(0);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setPullRefreshEnable(false);
        refreshView.setMoveForHorizontal(false);
        refreshView.enableReleaseToLoadMore(false);
        refreshView.enableRecyclerViewPullUp(false);
        refreshView.enablePullUpWhenLoadCompleted(false);

        answerId = getIntent().getStringExtra("answer_id");
        refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(boolean b) {
                // Pull-down refresh is disabled, so any refresh callback is just ended without
                // loading.
                refreshView.stopRefresh();
            }

            @Override
            public void onLoadMore(boolean b) {
                long currentTime = System.currentTimeMillis();
                // Throttles pull-up loads to one per loadIntervalMillis: with the last load at
                // 5000 ms, a pull at 5800 ms (800 ms later) is refused and the load-more state is
                // ended, while a pull at 6200 ms (1200 ms later) loads.
                if (lastLoadTime == 0 || currentTime - lastLoadTime > loadIntervalMillis) {
                    lastLoadTime = currentTime;
                    loadAnswers(false);
                } else {
                    refreshView.stopLoadMore(false);
                }
            }
        });
        loadAnswers(true);
    }

    private void loadAnswers(boolean isFristLoad) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("answer_id", answerId);
        AppConfig.HttpType requestType = AppConfig.HttpType.GET;
        // Both actions send only answer_id; the response to either is handled by success, which
        // ignores the tag "1".
        String action = isFristLoad ? "QA/Question/getAnswer" : "QA/Question/getNextAnswer";
        String requestUrl = JiaHeApp.buildUrl(requestType, action, params);
        DataTaskListenerImpl listener = new DataTaskListenerImpl(null, params,
                requestType, action, this, "1");
        HttpTask httpTask = new HttpTask().setHttpRequestListener(listener);
        TaskUtil.startTask(this, null, httpTask, requestUrl, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        TaskUtil.stopTask(this);
        adapter = null;
        listView.clearAnimation();
    }

    @Override
    public void success(final HttpJSONData response, String tag) {
        // The load-more state is ended first so that the pull-up indicator stops whatever the
        // status is.
        refreshView.stopLoadMore(false);
        if (response.getStatus() == 200) {
            QADetailsData details = JsonUtil.jsonStringToObject(response.getResult().toString(), QADetailsData.class);
            if (details != null) {
                // The list always holds a single answer, and answerId is moved to it so the next
                // getNextAnswer request starts from the answer now shown.
                page = 1;
                answerList.clear();
                answerList.add(details);
                answerId = details.getAnswer().AnswerId;
                refreshView.stopRefresh();
            }
        } else if (response.getStatus() == 202) {
            //最后一条了
            page = 0;
            refreshView.stopRefresh();
            refreshView.setPullLoadEnable(false);
        } else {
            ToastUtil.showToast(
                    response.getResult().optString("ErrorMsg"));
        }
        // Only 200 and 202 update the adapter; the first such response creates it, later ones pass
        // it the new list, hasLoaded and page.
        if (response.getStatus() == 200 || response.getStatus() == 202) {
            if (adapter == null) {
                adapter = new AnswerAdapter(hasLoaded, page, answerList, this);
                listView.setAdapter(adapter);
            } else {
                adapter.setData(answerList, hasLoaded, page);
                adapter.notifyDataSetChanged();
            }
            hasLoaded = true;
        }
    }

    @Override
    public void fail(HttpJSONData response, String tag) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onEvent(AnswerSelectEvent event) {
        // Type "0" reloads this screen with the selected answer, resetting hasLoaded and
        // re-enabling pull-up; type "1" opens the selected answer in a new AnswerDetailsActivity;
        // other types are ignored.
        if (event.getAnswer().Type.equals("0")) {
            answerId = event.getAnswer().UserAnswer.AnswerId;
            refreshView.setPullLoadEnable(true);
            hasLoaded = false;
            loadAnswers(true);
        } else if (event.getAnswer().Type.equals("1")) {
            Intent intent = new Intent(this, AnswerDetailsActivity.class);
            intent.putExtra("answer_id", event.getAnswer().UserAnswer.AnswerId);
            startActivity(intent);
        }
    }
}
