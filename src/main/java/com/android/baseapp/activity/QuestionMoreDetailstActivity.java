/*
 * Pages through all answers to one question from QA/Question/getMoreAnswer, 20 at a time, with
 * pull-down refresh and pull-up loading from XRefreshView. Every response goes through success to
 * fillData. A refresh (pageMode 0) rewrites the question header and totalCount, and every response
 * appends its answers to answersData, the list behind the adapter. loadedCount is set to the list
 * size after each response; it is the offset of the next request and is compared with totalCount
 * to decide when loading is complete. Answer events from EventBus either reload from offset 0 or
 * insert a new answer at the top.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.AnswerListAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.event.AnswerSelectEvent;
import com.android.baseapp.data.EditorAnswerReturnData;
import com.android.baseapp.data.QuestionAnswerData;
import com.android.baseapp.data.QuestionDetailstData;
import com.android.baseapp.data.ShareItem;
import com.android.baseapp.data.SiteType;
import com.android.baseapp.refreshview.XRefreshView;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ShareUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.android.baseapp.widget.ListViewForScrollView;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpTask;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 问答详情
 */
public class QuestionMoreDetailstActivity extends BaseActivity implements View.OnClickListener,ReturnDataInterface {


    /**
     * Started in initViews and on reload, stopped after a 200 response, and closed with
     * colseLoading on any other status or on a failed request.
     */
    private LoadingLayout           loadingLayout;
    private XRefreshView            refreshView;  //刷新的父布局

    private String                  questionId;
    private TextView                titleView;
    private TextView                contentView;
    private TextView                browseView;
    private TextView                answersCountView;
    private ListViewForScrollView   answersList;
    private AnswerListAdapter       answersAdapter;
    private TextView                myAnswersCountView;
    private ImageView               answersImage;
    private NestedScrollView        scrollView;
    private QuestionDetailstData    questionData;
    private ShareUtil               shareUtil;


    /**
     * Stays 1 after a load-more until onRefresh sets it back to 0, so only the first load and
     * refresh responses rewrite the header.
     */
    private int pageMode = 0; //0.新刷新`1.加载更多
    /**
     * Number of answers in answersData after the last response, sent as the offset of the next
     * page. Example: with totalCount 45, offsets 0, 20 and 40 fetch 20, 20 and 5 answers, after
     * which loadedCount is 45 and loading is marked complete.
     */
    private int     loadedCount = 0;
    /**
     * Taken from MoreAnswer.Count on refresh responses only, and 0 when that section is missing.
     */
    private int     totalCount = 0;
    /**
     * Created in onCreate before the first request and kept for the activity's life. The adapter
     * is built over this list, so it is cleared and appended in place, never replaced.
     */
    private List<QuestionAnswerData> answersData;


    /**
     * Applies one response. A refresh response also ends the pull-to-refresh animation and resets
     * the header and totalCount. After that, answers are appended unless everything counted has
     * already arrived.
     */
    private void fillData(QuestionDetailstData questionDetailstData) {
        //刷新处理
        if (pageMode == 0) {
            refreshView.stopRefresh();
            // 设置title
            titleView.setText(questionDetailstData.Question.Title);
            contentView.setText(questionDetailstData.Question.Content);
            browseView.setText(questionDetailstData.Question.ViewCount);
            answersCountView.setText(questionDetailstData.Question.AnswerCount);
            // Count must be a decimal integer string, because Integer.valueOf throws
            // NumberFormatException otherwise.
            totalCount= questionDetailstData.MoreAnswer != null ? Integer.valueOf(questionDetailstData.MoreAnswer.Count) : 0;

        }


        //处理moreAnswer数据
        if (questionDetailstData.MoreAnswer != null) {
            //如果已经加载完毕
            if (loadedCount >= totalCount) {
                // When loadedCount already reaches totalCount, this response's entries are dropped
                // and pull-up is marked complete. With a total of 0, the first response lands here
                // and the list never gets an adapter.
                refreshView.setLoadComplete(true);
            } else {
                //添加更多数据显示
                answersData.addAll(questionDetailstData.MoreAnswer.List);
                // The adapter is created once, on the first page that has answers; later pages
                // only notify it.
                if (answersAdapter == null) {
                    //有回答时才创建列表
                    if (totalCount != 0) {
                        answersAdapter = new AnswerListAdapter(answersData, this);
                        answersList.setAdapter(answersAdapter);
                    }
                } else {
                    answersAdapter.notifyDataSetChanged();
                }
            }
        }
        // Runs even when MoreAnswer is missing, so the next offset always equals the number of
        // answers held in answersData.
        loadedCount = answersData.size();
        if (pageMode == 0) {
            // Only a refresh jumps back to the top, and posting lets the layout pass for the new
            // content finish first.
            scrollView.post(new Runnable() {
                @Override public void run() {
                    scrollView.scrollTo(0, 0);
                }
            });
        }
    }


    /**
     * 分享数据
     */
    private void share(SiteType site) {
        // Returns before the first successful response. After that, questionData holds the latest
        // page, so every response must carry its Share fields.
        if (questionData == null) return;
        ShareItem item = new ShareItem();
        item.setShareUrl(questionData.Share.getUrl());
        item.setImageUrl(questionData.Share.getImg());
        item.setDescription(questionData.Share.getContent());
        item.setTitle(questionData.Share.getTitle());
        if (shareUtil == null) {
            shareUtil = new ShareUtil(this);
        }
        shareUtil.setmShareItem(item);
        shareUtil.share(site);
    }


    private void initViews() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        scrollView = (NestedScrollView) findViewById(R.id.activity_question_more_detailst_nsv);

        // Wraps the answer list and supplies both the pull-down refresh and the pull-up load-more
        // handled by the listener below.
        refreshView = (XRefreshView) findViewById(R.id.activity_question_more_detailst_xrrefresh_view);

        titleView = (TextView) findViewById(R.id.activity_question_more_detailst_title_tv);
        contentView = (TextView) findViewById(R.id.activity_question_more_detailst_content_tv);
        browseView = (TextView) findViewById(R.id.activity_question_more_detailst_browse_tv);

        answersCountView = (TextView) findViewById(R.id.activity_question_more_detailst_answers_tv);
        //我也来答
        myAnswersCountView = (TextView) findViewById(R.id.activity_question_more_detailst_my_come_answers_tv);

        answersImage = (ImageView) findViewById(R.id.activity_question_more_detailst_answers_im);

        answersList=(ListViewForScrollView)findViewById(R.id.activity_question_more_detailst_answers_listview);

        myAnswersCountView.setOnClickListener(this);
        answersImage.setOnClickListener(this);

        loadingLayout.startLoading();

        //初始化XrefreshView
        refreshView.setScrollBackDuration(0);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);

        // Retries with the current loadedCount and pageMode, so after a failed page the same
        // offset is requested again.
        loadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (questionId != null) {
                    if (loadingLayout != null) {
                        loadingLayout.startLoading();
                    }
                    requestData();
                }
            }
        });

        // Both callbacks reach fillData through requestData and success, and pageMode tells
        // fillData which kind of response it is handling.
        refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isSlience) {
                // Refresh resets all paging state before the request: mode 0, an emptied list
                // shown at once through notifyDataSetChanged, and offset 0. Load-more is
                // re-enabled because a fresh total is coming.
                pageMode = 0;
                answersData.clear();
                if (answersAdapter != null) {
                    answersAdapter.notifyDataSetChanged();
                }
                loadedCount=0;
                requestData();
                refreshView.setLoadComplete(false);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Does nothing until a response with MoreAnswer has arrived. After that it
                // requests the next page only while fewer answers are held than totalCount.
                if (questionData != null && questionData.MoreAnswer != null) {
                    if (loadedCount < totalCount) {
                        pageMode=1;
                        requestData();
                        refreshView.setLoadComplete(false);
                    } else {
                        refreshView.setLoadComplete(true);
                    }
                }

            }
        });

    }

    /**
     * Sends question_id, offset = loadedCount and a fixed page size of 20 as GET parameters. For
     * example, after 20 answers the next request asks for offset 20, limit 20.
     */
    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("question_id", questionId);
        map.put("offset", loadedCount+"");
        map.put("limit","20");
        String api = "QA/Question/getMoreAnswer";
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, api, map);

        TaskUtil.startTask(this, null, new HttpTask().setHttpRequestListener(new DataTaskListenerImpl(
            null, null, AppConfig.HttpType.GET, api, this, "1")), url, null);
    }


    /**
     * Only status 200 is parsed. A null parse result sets questionData to null and skips fillData,
     * but still stops the progress state.
     */
    @Override public void success(HttpJSONData httpJSONData, String s) {
        if (httpJSONData.getStatus() == 200) {
            questionData= JsonUtil.jsonStringToObject(httpJSONData.getResult().toString(),QuestionDetailstData.class);
            if (questionData != null) {
                fillData(questionData);
            }
            if (loadingLayout != null) {
                loadingLayout.stopLoading();
            }
        } else {
            if (loadingLayout != null) {
                loadingLayout.colseLoading();
            }
        }
    }

    @Override public void fail(HttpJSONData httpJSONData, String s) {
        if (loadingLayout != null) {
            loadingLayout.colseLoading();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowStyle();
        setToolbarStyle();
        setTitleColor(ContextCompat.getColor(this, R.color.common_black));
        setTitleText("问答");

        // May be null when the caller left out the extra.
        questionId = getIntent().getStringExtra("questionId");
        // Must exist before initViews and the first requestData, because fillData and the refresh
        // listener both use it.
        answersData=new ArrayList<>();

        setContentView(R.layout.activity_question_more_details);
        initViews();
        requestData();
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_topic_action_share) {
            share(SiteType.TOPIC_TOP);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_topic_detail, menu);
        MenuItem item = menu.findItem(R.id.menu_topic_action_share);
        item.setIcon(R.mipmap.black_share);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onStart, and stopTask is given the same activity that was
        // passed to startTask.
        EventBus.getDefault().unregister(this);
        TaskUtil.stopTask(this);
    }
    /**
     * 更新回答列表
     */
    public void onEvent(AnswerSelectEvent event) {
        // Handles only events for page "2", the value onClick passes as "mCurrentPage" to
        // EditorAnswerActivity. Type "0" empties the list and requests again from offset 0.
        if (event.getPage().equals("2")) {
            EditorAnswerReturnData editorAnswerReturnData = event.getAnswer();
            if (editorAnswerReturnData != null) {
                if (editorAnswerReturnData.Type.equals("0")) {
                    //重新加载
                    answersData.clear();
                    if (answersAdapter != null) {
                        answersAdapter.notifyDataSetChanged();
                    }
                    loadedCount=0;
                    requestData();
                } else if (editorAnswerReturnData.Type.equals("1")) {
                    //新增
                    List<QuestionAnswerData> list=new ArrayList<>();
                    // The new answer is wrapped in a one-element list and inserted at index 0 so
                    // it appears first. loadedCount is recomputed from answersData.size() only on
                    // the next response.
                    list.add(editorAnswerReturnData.UserAnswer);
                    answersData.addAll(0, list);
                    if (answersAdapter == null) {
                        answersAdapter = new AnswerListAdapter(answersData, this);
                        answersList.setAdapter(answersAdapter);
                    } else {
                        answersAdapter.notifyDataSetChanged();
                    }
                    // Smooth-scrolls back to the top after the list redraws, so the inserted
                    // answer is in view.
                    scrollView.post(new Runnable() {
                        @Override public void run() {
                            scrollView.smoothScrollTo(0,0);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is attempted on every onStart, and the check avoids registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the two answer controls are handled; any other id matches no case and nothing
        // happens.
        switch (v.getId()) {
            case R.id.activity_question_more_detailst_my_come_answers_tv:
            case R.id.activity_question_more_detailst_answers_im:
                //去我也来答
                if (UserInfoModel.isLogin()) {  //判断是否登录
                    intent = new Intent(this, EditorAnswerActivity.class);
                    // "2" is the page value onEvent filters on. A logged-out user gets the login
                    // screen instead.
                    intent.putExtra("mCurrentPage","2");
                    intent.putExtra("questionId", questionId);

                    startActivity(intent);
                } else {
                    IntentUtil.redirect(this, LoginActivity.class, null);
                }
                break;
        }


    }

}
