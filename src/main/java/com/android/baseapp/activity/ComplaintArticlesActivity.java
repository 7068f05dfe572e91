/*
 * Lets the user report an article by choosing one or more reasons and adding optional text. On
 * create it loads the reason types with a GET (tag "1") and shows them in a grid whose adapter
 * reports each check or uncheck through onReasonSelected. The submit button joins the chosen
 * reasons and POSTs them with the article id (tag "2"), and success uses the tag to tell the two
 * responses apart.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.listener.ReasonSelectListener;
import com.android.baseapp.adapter.ReportReasonAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.ComplaintArticlesData;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.widget.GridViewForScrollView;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户操作-投诉页面
 */
public class ComplaintArticlesActivity extends BaseActivity implements ReasonSelectListener, ReturnDataInterface {

    private GridViewForScrollView gridView;
    private EditText reasonEdit;
    private Button submitButton;
    private LoadingLayout loadingLayout;
    private ReportReasonAdapter reasonAdapter;
    private String articlesId;
    /**
     * Stays null until the first reason is checked; afterwards it holds the reasons currently
     * checked, in the order they were checked.
     */
    private ArrayList<String> selectedReasons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_articles);
        articlesId = getIntent().getStringExtra("mArticlesId");
        setTitleText("我要投诉");
        gridView = (GridViewForScrollView) findViewById(R.id.activity_complaint_articles_gridview);
        reasonEdit = (EditText) findViewById(R.id.activity_complaint_articles_ed);
        submitButton = (Button) findViewById(R.id.activity_complaint_articles_bt);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);

        loadingLayout.startLoading();
        loadReportTypes();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedReasons != null) {
                    // Each reason is followed by a comma, so "a" and "b" become "a,b,"; when no
                    // reason is checked the string stays empty and a prompt is shown instead of a
                    // request.
                    String reasonType = "";
                    for (String temp : selectedReasons) {
                        reasonType += temp + ",";
                    }
                    if (!reasonType.equals("")) {
                        submitReport(reasonType);
                        return;
                    }
                }
                ToastUtil.showToast("请选择原因");
            }
        });
    }

    private void submitReport(String reasonType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", reasonType);
        params.put("item_id", articlesId);
        // item_type is always "1" here; the trimmed text from the edit box is sent as content,
        // which may be empty.
        params.put("item_type", "1");
        params.put("content", reasonEdit.getText().toString().trim());
        AppConfig.HttpType requestType = AppConfig.HttpType.POST;
        String action = "Center/UserReport/addUserReport";
        String requestUrl = JiaHeApp.buildUrl(requestType, action, null);
        DataTaskListenerImpl htlistener = new DataTaskListenerImpl(null, params, requestType, action, this, "2");
        HttpTask httpTask = new HttpTask().setHttpRequestListener(htlistener);
        // The parameters go in the POST body and are not put into the URL, which is built with
        // null parameters.
        TaskUtil.startTask(this, null, httpTask, requestUrl, params);
    }

    private void loadReportTypes() {
        String requestUrl = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Center/UserReport/getUserReportType", null);
        DataTaskListenerImpl httpRequestListener = new DataTaskListenerImpl(null, null,
                AppConfig.HttpType.GET, "Center/UserReport/getUserReportType", this, "1");
        HttpTask httpTask = new HttpTask().setHttpRequestListener(httpRequestListener);
        TaskUtil.startTask(this, null, httpTask, requestUrl, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaskUtil.stopTask(this);
    }

    @Override
    public void onReasonSelected(String reason, boolean isChoose) {
        // The list is created lazily; unchecking a reason removes one matching entry and leaves
        // other selections in place.
        if (selectedReasons == null) {
            selectedReasons = new ArrayList<>();
        }
        if (isChoose) {
            selectedReasons.add(reason);
        } else {
            selectedReasons.remove(reason);
        }
    }

    @Override
    public void success(HttpJSONData response, String tag) {
        if (response.getStatus() == 200) {
            // Tag "1" is the reason-type list: loading stops, and the grid adapter is set only
            // when the count is not 0, so a count of 0 leaves the grid empty.
            if (tag.equals("1")) {

                loadingLayout.stopLoading();
                ComplaintArticlesData complaintArticlesData = JsonUtil.jsonStringToObject(
                        response.getResult().toString(), ComplaintArticlesData.class);
                if (complaintArticlesData.getCount() != 0) {
                    reasonAdapter = new ReportReasonAdapter(complaintArticlesData.getList(), this, this);
                    gridView.setAdapter(reasonAdapter);
                }
            } else {
                //举报结果返回
                ToastUtil.showToast(response.getResult().optString("SuccessMsg"));
                finish();
            }
        } else {
            // A non-200 result shows the server's ErrorMsg for a report and gets colseLoading for
            // the reason-type load.
            if (tag.equals("2")) {
                //这是返回错误码
                ToastUtil.showToast(response.getResult().optString("ErrorMsg"));
            } else {
                loadingLayout.colseLoading();
            }
        }
    }

    @Override
    public void fail(HttpJSONData response, String tag) {

    }
}
