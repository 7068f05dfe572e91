/*
 * Shows a paged list of comments for one article and lets a logged-in user post a new one.
 * initViews requests 20 comments starting at the current list size. success records the server
 * total and passes the page to appendComments, which uses loadMode (-1 first load, 0 refresh, 1
 * load-more) to decide how to attach the adapter. Posting goes through TopicActions, whose
 * showComment callback inserts the new comment at the top. When the screen is left after posting,
 * the last posted comment is returned to the caller.
 */
package com.android.baseapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.CommentAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.CommentData;
import com.android.baseapp.data.TopicData;
import com.android.baseapp.follow.TopicActions;
import com.android.baseapp.payment.TopicCommentView;
import com.android.baseapp.refreshview.XRefreshView;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.android.baseapp.widget.CloseEditText;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.SoftInputUtil;
import com.zalvonix.commons.util.TaskUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleCommentActivity extends BaseActivity implements View.OnClickListener,ReturnDataInterface,CloseEditText.BackListener {

    /**
     * Taken from the "mArticleId" extra; used as the list query's itemid and as the target of new
     * comments.
     */
    private String articleId;
    private XRefreshView refreshView;
    private LoadingLayout loadingLayout;
    private List<CommentData> comments;
    private CommentAdapter adapter;
    private ListView commentList;
    /**
     * Only the refresh and load-more callbacks change this, to 0 or 1, so the first-load branch in
     * appendComments applies only to the initial request.
     */
    private int loadMode = -1;
    /**
     * Server-reported total, overwritten on each 200 reply; load-more compares the list size
     * against it.
     */
    private int totalCount;
    private LinearLayout inputBottomLayout;
    private LinearLayout inputSwitchLayout;
    private TextView loginTv; //模拟输入框按键
    private LinearLayout sendInputLayout;
    private CloseEditText contentEt;
    private TextView cancelTv;//发送输入框内容的取消按钮
    private TextView sendTv; //发送输入框内容的发送按钮

    private TopicActions commentPresenter;

    private CommentData selectedComment = null;
    /**
     * Cleared only by showComment. While it is true, leaving the screen sets no result and
     * selectedComment stays null.
     */
    private boolean noCommentPosted = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comments = new ArrayList<>();
        setContentView(R.layout.activity_article_comment);
        articleId = getIntent().getStringExtra("mArticleId");
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        noCommentPosted = true;
    }

    /**
     * Home-up finishes the screen. If a comment was posted, the result carries the latest one
     * under "commentData" with RESULT_FIRST_USER.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!noCommentPosted) {
                    Intent intent = new Intent();
                    intent.putExtra("commentData", selectedComment);
                    setResult(Activity.RESULT_FIRST_USER, intent);
                }
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles the key, so it is already in place when the back
        // press finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && !noCommentPosted) {
            Intent intent = new Intent();
            intent.putExtra("commentData", selectedComment);
            setResult(Activity.RESULT_FIRST_USER, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initToolbar() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        refreshView = (XRefreshView) findViewById(R.id.activity_article_comment_xrefresh);
        commentList = (ListView) findViewById(R.id.activity_article_comment_list);
        inputBottomLayout = (LinearLayout) findViewById(R.id.activity_article_comment__input_btoom_layouts);
        inputSwitchLayout = (LinearLayout) findViewById(R.id.activity_article_comment__input_getUb_layout);
        loginTv = (TextView) findViewById(R.id.activity_article_comment__getU_tv);
        sendInputLayout = (LinearLayout) findViewById(R.id.activity_article_comment__send_input_layout);
        contentEt= (CloseEditText) findViewById(R.id.activity_article_comment_t_et);
        cancelTv= (TextView) findViewById(R.id.activity_article_comment_cannl_tv);
        sendTv= (TextView) findViewById(R.id.activity_article_comment_send_tv);

        contentEt.setBackListener(this);
        loginTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        sendTv.setOnClickListener(this);

        loadingLayout.startLoading();
        refreshView.setScrollBackDuration(0);
        refreshView.setMoveForHorizontal(true);
        refreshView.setType("1");
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);

        initViews();

        commentPresenter = new TopicActions(this , new TopicCommentView() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showMessage(int statusCode, String content) {

            }

            @Override
            public void showError(int statusCode) {

            }

            @Override
            public void showTopic(TopicData topic, boolean isHeader) {

            }

            @Override
            public void updateLikeCount(int likeCount) {

            }

            // Clears the input and marks a post. It inserts the comment at index 0 and scrolls
            // there, then collapses the send bar and hides the keyboard. The adapter is created
            // here if none exists, for example when the first load returned no comments.
            @Override
            public void showComment(CommentData comment) {
                SoftInputUtil.closeSoftInput(ArticleCommentActivity.this);
                contentEt.setText("");
                noCommentPosted = false;
                comments.add(0, comment);
                if (adapter == null) {
                    adapter = new CommentAdapter(comments, ArticleCommentActivity.this);
                    commentList.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                selectedComment = comment;
                commentList.setSelection(0);
                sendInputLayout.setVisibility(View.GONE);
                inputSwitchLayout.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(contentEt.getWindowToken(), 0);
            }
        });
        refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener(){

            // The list is cleared first, so the request offset becomes 0 and page one is fetched
            // again. The adapter is notified of the empty list before that request. stopRefresh
            // runs right after sending, not when the reply arrives.
            @Override
            public void onRefresh(boolean isPullDown) {
                loadMode = 0;
                comments.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                initViews();
                refreshView.stopRefresh();
                refreshView.setLoadComplete(false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                if (comments.size() < totalCount) {
                    loadMode = 1;
                    initViews();
                    refreshView.setLoadComplete(false);
                } else {
                    refreshView.setLoadComplete(true);
                }
            }
        });
    }

    /**
     * Offset is the list size and limit is fixed at 20, so after two full pages the next request
     * starts at 40.
     */
    private void initViews() {
        setTitleText("评论");
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("itemid", articleId);
        requestParams.put("type", "1");
        requestParams.put("offset", "" + comments.size());
        requestParams.put("limit", String.valueOf(20));
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET,"Common/Comment/getList", requestParams);
        HttpRequestTask commentListTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this,this,"1"));
        TaskUtil.startTask(this,null,commentListTask, url, null);
    }

    @Override
    public void success(HttpJSONData data, String what) {
        loadingLayout.stopLoading();
        // A non-200 reply or a null parse result leaves the list unchanged. The loading layout is
        // stopped in every case.
        if (data.getStatus() == 200) {

            JSONObject result = data.getResult();
            totalCount = result.optInt("Total");
            String  itemList=result.optString("List");
            List<CommentData> dataList = JsonUtil.jsonArrayStringToList(itemList.toString(), CommentData.class);
            if (dataList == null) {
                return;
            }
            appendComments(dataList);
        }
    }

    /**
     * Compares the count before appending with the total from this reply. If the list already
     * holds at least that many, the page is dropped and load-more stops; otherwise the whole page
     * is appended. For example, with a total of 45, 40 loaded plus a 5-item page gives 45.
     */
    private void appendComments(List<CommentData> newData) {
        if (comments.size() >= totalCount) {
            //已加载数不小于总数，表示无新的返回数
            refreshView.stopLoadMore(false);
        } else {
            comments.addAll(newData);

        }
        // On the first load, an empty list shows the empty-state message instead of attaching an
        // adapter. Later loads create the adapter if it is missing, or notify the existing one.
        if (loadMode == -1) {
            if (comments.isEmpty()) {
                loadingLayout.setText("暂无评论\n快来抢沙发吧",R.mipmap.artice_error);
            } else {

                adapter = new CommentAdapter(comments, this);
                commentList.setAdapter(adapter);
            }
        } else if (adapter == null) {
            adapter = new CommentAdapter(comments, this);
            commentList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void fail(HttpJSONData data, String what) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // For a logged-in user this swaps the placeholder bar for the send bar, focuses the
            // edit text and toggles the keyboard. Otherwise it opens LoginActivity.
            case R.id.activity_article_comment__getU_tv:
                if (UserInfoModel.isLogin()){
                    sendInputLayout.setVisibility(View.VISIBLE);
                    inputSwitchLayout.setVisibility(View.GONE);
                    contentEt.setFocusable(true);
                    contentEt.setFocusableInTouchMode(true);
                    contentEt.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS); //在获取焦点后自动弹出键盘
                } else {
                    IntentUtil.redirect(ArticleCommentActivity.this, LoginActivity.class, null);
                }
                break;
            // Hides the send bar and keyboard; any typed text stays in the field.
            case R.id.activity_article_comment_cannl_tv:
                sendInputLayout.setVisibility(View.GONE);
                inputSwitchLayout.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(contentEt.getWindowToken(), 0);
                break;
            case R.id.activity_article_comment_send_tv:
                // Text is trimmed, so whitespace-only input shows the toast and is not sent.
                // showComment is what clears the field after a post.
                String textContent = contentEt.getText().toString().trim();

                if (textContent.length() <= 0) {
                    ToastUtil.showToast("请输入回帖内容");
                } else {
                    commentPresenter.addComment(articleId, textContent, "1");
                }
                break;
        }
    }

    /**
     * Called by the edit text on back. When the send bar is open it collapses it, leaving the text
     * and the result untouched.
     */
    @Override
    public void onBack(TextView editText) {
        if (sendInputLayout.getVisibility() == View.VISIBLE) {
            sendInputLayout.setVisibility(View.GONE);
            inputSwitchLayout.setVisibility(View.VISIBLE);
        }
    }
}
