/*
 * Renders one answer to a question, with author avatar, name, intro, time, like count and content,
 * and lets the user like or unlike it. bind stores the answer and picks one of three layouts by
 * fromType. A tap on the likes area calls requestFavorite, which posts to the add or remove
 * endpoint with this view as the result callback. success then flips the stored IsFavorite flag,
 * swaps the like icon and, when the answer's LikeCountType was 0 at tap time, moves the count by
 * one; fail does nothing, so the display stays as it was.
 */
package com.android.baseapp.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.activity.AnswerDetailsActivity;
import com.android.baseapp.activity.LoginActivity;
import com.android.baseapp.browser.RootWebView;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.QuestionAnswerData;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.UserInfoModel;
import com.android.baseapp.utils.WebViewStyleUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpTask;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.TaskUtil;

import java.util.HashMap;

/**
 * 问答详情Itme
 */

public class QuestionDetailstItmeView extends LinearLayout implements View.OnClickListener, ReturnDataInterface {

    private SimpleDraweeView avatarView;
    private TextView nameText;
    private TextView introText;
    private TextView timeText;
    private ImageView likeIcon;
    private TextView likeCountText;
    private SplitTextView contentText;
    private TextView bestAnswerText;
    private LinearLayout likesLayout;
    /**
     * Answer from the last non-null bind; the like handlers read and update it in place.
     */
    private QuestionAnswerData answer;
    private RootWebView contentWeb;
    private SimpleDraweeView coverView;

    /**
     * Set on each like tap from the answer's LikeCountType; only when that was 0 does success
     * change the number.
     */
    private boolean updateCount = false;

    private Context context;

    public QuestionDetailstItmeView(Context context) {
        super(context);
        this.context = context;
    }

    public QuestionDetailstItmeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public QuestionDetailstItmeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Puts an 11-pixel top margin on the view, since setMargins takes raw pixels, not dp. The cast
     * assumes the view's layout params are LinearLayout ones.
     */
    private void setMarginsTop(View v) {
        LayoutParams params = (LayoutParams) v.getLayoutParams();
        params.setMargins(0, 11, 0, 0);
        v.setLayoutParams(params);
    }

    public void bind(final QuestionAnswerData data, int fromType) {

        if (data != null) {

            this.answer = data;
            avatarView.setImageURI(Uri.parse(data.UserInfo.Avatar));
            likeCountText.setText(data.LikeCount);

            // fromType 1 shows the plain Title text and makes the whole view open the answer
            // details; 2 shows the HTML body with the best-answer label; 3 shows the HTML body
            // without it. Any other value leaves these three views' visibility as it was.
            if (fromType == 1) {
                contentWeb.setVisibility(View.GONE);
                bestAnswerText.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(data.Title);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AnswerDetailsActivity.class);
                        intent.putExtra("answer_id", data.AnswerId);
                        context.startActivity(intent);
                    }
                });
                setMarginsTop(timeText);
                setMarginsTop(likesLayout);
            } else if (fromType == 2) {
                contentWeb.setVisibility(View.VISIBLE);
                bestAnswerText.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.GONE);
                // The body is wrapped by WebViewStyleUtil and loaded as UTF-8 HTML with no base
                // URL.
                contentWeb.loadDataWithBaseURL(null, WebViewStyleUtil.getHtmlQAContent(data.ContentH5), "text/html", "UTF-8", null);
            } else if (fromType == 3) {
                contentWeb.setVisibility(View.VISIBLE);
                bestAnswerText.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                contentWeb.loadDataWithBaseURL(null, WebViewStyleUtil.getHtmlQAContent(data.ContentH5), "text/html", "UTF-8", null);
            }

            // A cover image is shown only when Cover is non-null and non-empty; otherwise the view
            // is removed from the layout.
            if (data.Cover != null && !data.Cover.equals("")) {
                coverView.setVisibility(View.VISIBLE);
                coverView.setImageURI(Uri.parse(data.Cover));
            } else {
                coverView.setVisibility(View.GONE);
            }

            if (data.UserInfo.Intro.equals("")) {
                introText.setVisibility(GONE);
            } else {
                introText.setVisibility(VISIBLE);
                introText.setText(data.UserInfo.Intro);
            }

            nameText.setText(data.UserInfo.UserName);
            // TypeTime "0" prefixes the time with the edited label and any other value with the
            // published label; likewise IsFavorite "0" picks the unliked icon and any other value
            // the liked one.
            timeText.setText((data.TypeTime.equals("0") ? "编辑于" : "发布于") + data.UpdateTime);
            likeIcon.setBackgroundResource(data.IsFavorite.equals("0") ?
                    R.mipmap.quesyion_likes : R.mipmap.quesyion_likes_up);

        }

    }

    /**
     * 点赞或取消点赞
     */
    public void requestFavorite(String itmeId, String url) {
        // A logged-out call goes to the login screen and sends nothing.
        if (!UserInfoModel.isLogin()) {
            IntentUtil.redirect(context, LoginActivity.class, null);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "4");
        params.put("itemid", itmeId);
        // The type is fixed at 4 and itemid is the answer id passed in. The task is started with
        // the view's context cast to Activity, so this view must live in an Activity context.
        String cbMobte = JiaHeApp.getRequestUrl(AppConfig.HttpType.POST, url, null);

        HttpTask task = new HttpTask().setHttpRequestListener(
                new DataTaskListenerImpl(null, params, AppConfig.HttpType.POST, url, this, "2"));
        TaskUtil.startTask((Activity) context, null, task, cbMobte, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (SimpleDraweeView) findViewById(R.id.activity_question_detailst_sdv);
        nameText = (TextView) findViewById(R.id.activity_question_detailst_name_tv);
        introText = (TextView) findViewById(R.id.activity_question_detailst_intro_tv);
        timeText = (TextView) findViewById(R.id.activity_question_detailst_time_tv);
        likeIcon = (ImageView) findViewById(R.id.activity_question_detailst_likes_im);
        likeCountText = (TextView) findViewById(R.id.activity_question_detailst_likecount_tv);
        contentText = (SplitTextView) findViewById(R.id.activity_question_detailst_content_tv);
        bestAnswerText = (TextView) findViewById(R.id.activity_question_detailst_best_answer_answer_tv);
        likesLayout = (LinearLayout) findViewById(R.id.activity_question_detailst_likes_layout);
        contentWeb = (RootWebView) findViewById(R.id.activity_question_detailst_content_web);
        coverView = (SimpleDraweeView) findViewById(R.id.activity_question_detailst_content_sdv);

        likesLayout.setOnClickListener(this);


        // The WebView only displays content: JavaScript is off, and the page is fitted to the
        // screen width through the wide viewport and overview settings.
        WebSettings mWebSettings = contentWeb.getSettings();
        mWebSettings.setDefaultTextEncodingName("UTF-8");//设置字符编码
        mWebSettings.setBuiltInZoomControls(false);//关闭放大缩小控件
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptEnabled(false);
        mWebSettings.setDomStorageEnabled(true);

        // Returning true consumes every touch, so the web content neither scrolls nor reacts to
        // taps.
        contentWeb.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;//拦截所有触摸事件
            }
        });


    }

    @Override
    public void success(HttpJSONData data, String code) {

        // Only a 200 status changes anything; otherwise the icon and count stay as they were.
        if (data.getStatus() == 200) {

            try {

                // The direction follows the stored flag, not the endpoint that was called: with
                // IsFavorite "0" and LikeCount "12", a success sets the flag to "1" and shows 13
                // when updateCount is true, or keeps 12 otherwise.
                if (answer.IsFavorite.equals("0")) {
                    //点赞
                    answer.IsFavorite = "1";
                    likeIcon.setBackgroundResource(R.mipmap.quesyion_likes_up);
                    if (updateCount) {
                        // If LikeCount is not a number, Integer.valueOf throws and the catch skips
                        // the count text, while the flag and icon have already changed.
                        answer.LikeCount = "" + (Integer.valueOf(answer.LikeCount) + 1);
                    }
                    likeCountText.setText(answer.LikeCount);

                } else {
                    answer.IsFavorite = "0";
                    likeIcon.setBackgroundResource(R.mipmap.quesyion_likes);
                    if (updateCount) {
                        answer.LikeCount = "" + (Integer.valueOf(answer.LikeCount) - 1);
                    }
                    likeCountText.setText(answer.LikeCount);
                }

            } catch (Exception e) {

            }
        }

    }

    @Override
    public void fail(HttpJSONData data, String code) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_question_detailst_likes_layout://点赞或取消点赞
                if (UserInfoModel.isLogin()) {
                    if (answer != null) {
                        updateCount = answer.LikeCountType == 0;

                        // IsFavorite "0" means not yet liked, so the add endpoint is used; any
                        // other value uses remove.
                        if (answer.IsFavorite.equals("0")) {
                            requestFavorite(answer.AnswerId,"Common/Favorite/add");
                        } else {
                            requestFavorite(answer.AnswerId,"Common/Favorite/remove");
                        }
                    }
                } else {
                    IntentUtil.redirect(context, LoginActivity.class, null);
                }
                break;
        }
    }
}
