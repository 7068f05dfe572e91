/*
 * Shows one question with its best answer, its other answers and related questions, fetched from
 * QA/Question/getInfo by the id in the "questionId" extra. onCreate binds the views and sends the
 * request. The HTTP task calls success or fail, and success parses the JSON into questionData and
 * passes it to fillData, which fills the views. questionData is kept afterwards for the share menu
 * and for answer events. The EventBus subscription is taken in onStart and dropped in onDestroy,
 * and events for page "2" either reload the page or put a new answer at the top of the list.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.AnswerListAdapter;
import com.android.baseapp.adapter.QuestionAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.event.AnswerSelectEvent;
import com.android.baseapp.data.EditorAnswerReturnData;
import com.android.baseapp.data.QuestionDetailstData;
import com.android.baseapp.data.ShareItem;
import com.android.baseapp.data.SiteType;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ShareUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.android.baseapp.widget.ListViewForScrollView;
import com.android.baseapp.widget.QuestionDetailstItmeView;
import com.android.baseapp.widget.SplitTextView;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpTask;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 问答详情
 */
public class QuestionDetailstActivity extends BaseActivity implements View.OnClickListener,ReturnDataInterface {


    /**
     * Covers the page with a progress state: started in initViews and on reload, stopped after a
     * 200 response, and closed with colseLoading on any other status or on a failed request.
     */
    private LoadingLayout loadingLayout;

    /**
     * Read once from the "questionId" intent extra, sent as question_id on every request, and
     * passed on to the editor and more-answers screens.
     */
    private String      questionId;
    private SplitTextView titleView;
    private SplitTextView      contentView;
    private TextView           browseView;
    private TextView           answersCountView;
    private LinearLayout       optimumAnswersLayout;            //最佳回答item
    /**
     * Despite its name, this list shows the MoreAnswer entries, not the best answer, and onEvent
     * also attaches its adapter here.
     */
    private ListViewForScrollView optimumAnswersList;
    /**
     * A single inflated item view for the best answer, reused on each fillData; it is removed from
     * optimumAnswersLayout before being added again.
     */
    private QuestionDetailstItmeView   hotAnswerView;
    private AnswerListAdapter         moreAnswersAdapter;
    private View                      optimumAnswersLine;                //分割线
    private LinearLayout              moreAnswersLayout;                 //更多item
    private TextView                  answersReadTitleView;              //相关问答标题
    private ListViewForScrollView     answersReadList;
    private QuestionAdapter recommendAdapter;
    private TextView                  myAnswersCountView;
    private ImageView                 myAnswersImage;
    private NestedScrollView scrollView;
    /**
     * Last parsed response; until a 200 response parses it is null, so share does nothing and
     * onEvent reloads instead of inserting.
     */
    private QuestionDetailstData  questionData;
    /**
     * Created on the first share and reused for later ones.
     */
    private ShareUtil             shareUtil;


    /**
     * Copies the four question header fields into their views, then fills each optional section
     * only when the response carries it, so a missing HotAnswer, MoreAnswer or RecommendQuestion
     * leaves that section as it was. Counts arrive as strings and are compared with "0": a count
     * of "0" hides the more-answers block or the related-questions title.
     */
    private void fillData(QuestionDetailstData questionbaseData) {

        titleView.setText(questionbaseData.Question.Title);
        contentView.setText(questionbaseData.Question.Content);
        browseView.setText(questionbaseData.Question.ViewCount);
        answersCountView.setText(questionbaseData.Question.AnswerCount);

        //最佳回答只显示第一条
        if (questionbaseData.HotAnswer != null &&!questionbaseData.HotAnswer.Count.equals("0")) {
            if (optimumAnswersLayout != null) {
                // A view that already has a parent cannot be added to another, so the reused item
                // view is taken out first; on a repeat load this keeps a single copy of it in the
                // layout.
                optimumAnswersLayout.removeView(hotAnswerView);
            }

            // Only the first list entry is bound, so List must hold at least one item whenever
            // Count is not "0".
            hotAnswerView.bind(questionbaseData.HotAnswer.List.get(0),2);
            optimumAnswersLayout.addView(hotAnswerView);
        }


        if (questionbaseData.MoreAnswer != null ) {
            //更多回答列表
            if ( !questionbaseData.MoreAnswer.Count.equals("0")) {
                // A new adapter is built on every load rather than refreshing the old one, and
                // onEvent later inserts into the same MoreAnswer list it was built from.
                moreAnswersAdapter = new AnswerListAdapter(questionbaseData.MoreAnswer.List, this);
                optimumAnswersList.setAdapter(moreAnswersAdapter);
            } else {
                //隐藏更多回答
                optimumAnswersLine.setVisibility(View.GONE);
                moreAnswersLayout.setVisibility(View.GONE);
            }
        }

        //判定相关问答
        if (questionbaseData.RecommendQuestion != null) {
            // A non-zero count gets a fresh QuestionAdapter and shows the section title; with "0"
            // only the title is hidden.
            if (!questionbaseData.RecommendQuestion.getCount().equals("0")) {
                recommendAdapter = new QuestionAdapter(questionbaseData.RecommendQuestion.getList(), this, 1, true);
                answersReadList.setAdapter(recommendAdapter);
                answersReadTitleView.setVisibility(View.VISIBLE);
            } else {
                answersReadTitleView.setVisibility(View.GONE);
            }
        }

        // Posted rather than run at once, so the scroll to the top happens after the layout pass
        // for the new text and adapters and applies to the content's new size.
        scrollView.post(new Runnable() {
            @Override public void run() {
                scrollView.scrollTo(0, 0);
            }
        });

    }

    /**
     * 分享数据
     */
    private void share(SiteType site) {
        // Nothing is shared before the first successful load; once questionData is set, its Share
        // fields must be present.
        if (questionData == null) return;
        ShareItem item = new ShareItem();
        item.setShareUrl(questionData.Share.getUrl());
        item.setImageUrl(questionData.Share.getImg());
        item.setDescription(questionData.Share.getContent()+" ");
        item.setTitle(questionData.Share.getTitle());
        if (shareUtil == null) {
            shareUtil = new ShareUtil(this);
        }
        shareUtil.setmShareItem(item);
        shareUtil.share(site);
    }


    private void initViews() {
        // Inflated without a parent so that fillData can add it to optimumAnswersLayout itself.
        hotAnswerView= (QuestionDetailstItmeView) LayoutInflater.from(this).inflate(R.layout.activity_question_itme,null);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);

        optimumAnswersLine = findViewById(R.id.activity_question_itme_optimum_answers_line_view);
        //更多回答
        moreAnswersLayout = (LinearLayout) findViewById(R.id.activity_question_itme_more_answers_layout);

        scrollView = (NestedScrollView) findViewById(R.id.activity_question_details_scrollView);
        titleView = (SplitTextView) findViewById(R.id.activity_question_detailst_title_tv);
        contentView = (SplitTextView) findViewById(R.id.activity_question_detailst_content_tv);
        browseView = (TextView) findViewById(R.id.activity_question_detailst_browse_tv);
        //相关问答标题
        answersReadTitleView = (TextView) findViewById(R.id.activity_question_itme_answers_read_title);
        //回答总数
        answersCountView = (TextView) findViewById(R.id.activity_question_itme_num_answers_tv);
        //我也来答
        myAnswersCountView = (TextView) findViewById(R.id.activity_question_itme_num_my_come_answers_tv);

        myAnswersImage = (ImageView) findViewById(R.id.activity_question_itme_num_my_come_answers_im);

        optimumAnswersLayout = (LinearLayout) findViewById(R.id.activity_question_itme_optimum_answers_layout);
        optimumAnswersList=(ListViewForScrollView)findViewById(R.id.activity_question_itme_optimum_answers_list);

        answersReadList=(ListViewForScrollView)findViewById(R.id.activity_question_itme_answers_read_list);

        myAnswersCountView.setOnClickListener(this);
        myAnswersImage.setOnClickListener(this);
        moreAnswersLayout.setOnClickListener(this);
        // Progress starts before onCreate sends the first request and stays until success or fail
        // ends it.
        loadingLayout.startLoading();
        // The reload button retries only when an id was passed in; it restarts the progress state
        // and repeats the same request.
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

    }

    /**
     * Builds a GET URL whose only parameter is question_id and starts an HttpTask with this
     * activity, the same object later passed to TaskUtil.stopTask in onDestroy; the listener hands
     * the response to success or fail.
     */
    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("question_id", questionId);
        String api = "QA/Question/getInfo";
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, api, map);

        TaskUtil.startTask(this, null, new HttpTask().setHttpRequestListener(new DataTaskListenerImpl(
            null, null, AppConfig.HttpType.GET, api, this, "1")), url, null);
    }

    /**
     * Only status 200 is treated as data. A body that parses to null sets questionData to null and
     * leaves the views unchanged, but still stops the progress state. Any other status takes the
     * colseLoading path, the same as a failed request.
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

    /**
     * Order matters here: the layout is set before initViews looks up its views, and initViews
     * starts the progress state before requestData sends the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowStyle();
        setToolbarStyle();
        setContentView(R.layout.activity_question_detailst);
        setTitleText("问答");
        setTitleColor(ContextCompat.getColor(this, R.color.common_black));

        // May be null when the caller left out the extra.
        questionId = getIntent().getStringExtra("questionId");

        initViews();
        requestData();
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item comes from R.menu.menu_topic_detail; it shares to SiteType.TOPIC_TOP and
        // consumes the event, while other items go to the base class.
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
        // Replaces the icon from the menu resource with the black share icon for this screen.
        item.setIcon(R.mipmap.black_share);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Removing the children detaches hotAnswerView from its parent. The unregister pairs with
        // the register in onStart, and stopTask gets the same activity that was passed to
        // startTask.
        super.onDestroy();
        optimumAnswersLayout.removeAllViews();
        EventBus.getDefault().unregister(this);
        TaskUtil.stopTask(this);
    }

    /**
     * 更新回答列表
     */
    public void onEvent(AnswerSelectEvent event) {
        // EventBus calls this with each AnswerSelectEvent while the activity is registered. Only
        // page "2" is handled, the same value this screen passes as "mCurrentPage" to
        // EditorAnswerActivity.
        if (event.getPage().equals("2")) {
            EditorAnswerReturnData editorAnswerReturnData = event.getAnswer();
            if (editorAnswerReturnData != null) {
                if (editorAnswerReturnData.Type.equals("0")) {
                    //重新加载
                    requestData();
                } else if (editorAnswerReturnData.Type.equals("1")) {
                    //新增
                    // Without a loaded more-answers section there is no list to add to, so the
                    // page is loaded again instead.
                    if (questionData == null || questionData.MoreAnswer == null) {
                        requestData();
                        return;
                    }
                    // Index 0 puts the new answer first. When no adapter exists yet, for example
                    // because the load returned a count of "0", one is created over this same
                    // list; otherwise the existing adapter only redraws.
                    questionData.MoreAnswer.List.add(0, editorAnswerReturnData.UserAnswer);
                    if (moreAnswersAdapter == null) {
                        moreAnswersAdapter = new AnswerListAdapter(questionData.MoreAnswer.List, this);
                        optimumAnswersList.setAdapter(moreAnswersAdapter);
                    } else {
                        moreAnswersAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart runs on every return to the screen, and EventBus rejects a second
        // registration of the same subscriber, so the isRegistered check guards it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both handled cases assign intent, and the default branch returns, so the shared putExtra
        // below never runs with it unassigned.
        Intent intent;
        switch (v.getId()) {
            case R.id.activity_question_itme_num_my_come_answers_tv:
            case R.id.activity_question_itme_num_my_come_answers_im:
                //去我也来答
                if (UserInfoModel.isLogin()) {  //判断是否登录
                    intent = new Intent(this, EditorAnswerActivity.class);
                    // "2" is the same page value that onEvent filters on.
                    intent.putExtra("mCurrentPage","2");
                } else {
                    IntentUtil.redirect(this, LoginActivity.class, null);
                    return;
                }
                break;
            case R.id.activity_question_itme_more_answers_layout:
                //去更多回答
                intent = new Intent(this, QuestionMoreDetailstActivity.class);
                break;
            default:
                return;
        }
        // Both targets receive the question id under the same "questionId" key that this screen
        // reads from its own intent.
        intent.putExtra("questionId", questionId);
        startActivity(intent);

    }
}
