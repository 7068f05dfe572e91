/*
 * Loads one channel's questions page by page from QA/Question/index and shows them through a
 * QuestionAdapter built over the same list. Each request's offset is the number of questions
 * already held, so a pull-down refresh clears the list to start again from 0, and a pull-up
 * appends the next 20. Replies arrive in success or fail, and both stop the two refresh indicators
 * first.
 */
package com.android.baseapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.QuestionAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.QAHomePageData;
import com.android.baseapp.data.QuestionListData;
import com.android.baseapp.refreshview.XRefreshView;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 问答栏目: the questions of one channel (argument "cid"), 20 a page; pulling up loads the next.
 */
public class ChannelFragment extends Fragment implements ReturnDataInterface {

    private XRefreshView refreshView;
    private ListView listView;
    private QuestionAdapter adapter;
    /**
     * Shared with the adapter by reference, so adding here and calling notifyDataSetChanged is
     * enough to show new rows.
     */
    private List<QuestionListData> questions = new ArrayList<>();
    /**
     * The server's total for the channel; it is 0 until the first reply and decides whether
     * load-more asks for another page.
     */
    private int totalCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_qa_channel, container, false);
        refreshView = rootView.findViewById(R.id.fragment_qa_channel_xrv);
        listView = rootView.findViewById(R.id.fragment_qa_channel_listview);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clearing first makes the next request's offset 0 and empties the screen while
                // the first page loads.
                questions.clear();
                adapter.notifyDataSetChanged();
                loadQuestions();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                if (questions.size() < totalCount) {
                    loadQuestions();
                } else {
                    refreshView.setLoadComplete(true);
                }
            }
        });
        // Numbering starts at 0, and true makes a tap open the question.
        adapter = new QuestionAdapter(questions, getActivity(), 0, true);
        listView.setAdapter(adapter);
        loadQuestions();
        return rootView;
    }

    private void loadQuestions() {
        HashMap<String, String> parameter = new HashMap<>();
        // Without arguments or a "cid" entry, channel "0" is requested.
        parameter.put("cid", getArguments() == null ? "0" : getArguments().getString("cid", "0"));
        parameter.put("offset", String.valueOf(questions.size()));
        parameter.put("limit", "20");
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "QA/Question/index", parameter);
        HttpTask httpTask = new HttpTask().setHttpRequestListener(new DataTaskListenerImpl(null, parameter, AppConfig.HttpType.GET, "QA/Question/index", this, "1"));
        TaskUtil.startTask(null, this, httpTask, url, null);
    }

    @Override
    public void success(HttpJSONData data, String TAG) {
        refreshView.stopRefresh();
        refreshView.stopLoadMore(false);
        // A reply other than 200 leaves the list and the total as they were.
        if (data.getStatus() == 200) {
            QAHomePageData pageData = JsonUtil.jsonStringToObject(data.getResult().toString(), QAHomePageData.class);
            if (pageData != null && pageData.getQuestion() != null) {
                totalCount = Integer.valueOf(pageData.getQuestion().getCount());
                questions.addAll(pageData.getQuestion().getList());
                adapter.notifyDataSetChanged();
                // Example: with count "45", two pages hold 40 questions; the third request uses
                // offset 40 and returns 5, and 45 >= 45 marks loading as complete.
                refreshView.setLoadComplete(questions.size() >= totalCount);
            }
        }
    }

    @Override
    public void fail(HttpJSONData data, String TAG) {
        refreshView.stopRefresh();
        refreshView.stopLoadMore(false);
    }
}
