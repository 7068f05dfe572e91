/*
 * Shows one question with its title and content, embeds a single answer view under it, and routes
 * taps on the answer and all-answers controls. bind stores the data, fills the text and replaces
 * the embedded answer. onClick reads that stored data to build its intents, and onFinishInflate
 * finds the children and registers this view as their click listener.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.EditorAnswerActivity;
import com.android.baseapp.activity.LoginActivity;
import com.android.baseapp.activity.QuestionMoreDetailstActivity;
import com.android.baseapp.data.QADetailsData;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.util.IntentUtil;

public class QaDetailsItmeView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private SplitTextView titleText;
    private SplitTextView contentText;
    private ImageView answersIcon;
    private TextView answersText;
    private ImageView allQaIcon;
    private TextView allQaText;
    private LinearLayout optimumAnswersLayout;
    /**
     * Last non-null data given to bind; it is null until then, and onClick uses that to ignore
     * taps.
     */
    private QADetailsData data;

    public QaDetailsItmeView(Context context) {
        super(context);
        this.context = context;
    }

    public QaDetailsItmeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public QaDetailsItmeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void bind(QADetailsData data, int position) {
        // A null argument changes nothing: the old text, old embedded answer and old data all
        // stay.
        if (data != null) {
            this.data = data;
            titleText.setText(data.getQuestion().Title);
            contentText.setText(data.getQuestion().Content);

            // A fresh QuestionDetailstItmeView is inflated with no parent each time, and the
            // caller's position is handed on as its fromType argument, so that value picks which
            // of its display modes (1, 2 or 3) it uses.
            QuestionDetailstItmeView itmeView = (QuestionDetailstItmeView) LayoutInflater.from(context).inflate(R.layout.activity_question_itme, null);
            itmeView.bind(data.getAnswer(), position);

            // Clearing first keeps exactly one embedded answer, so binding again replaces it
            // rather than stacking another below.
            optimumAnswersLayout.removeAllViews();
            optimumAnswersLayout.addView(itmeView);

        }


    }

    @Override
    public void onClick(View v) {
        if (data == null) {
            return;
        }

        Intent intent;

        // Icon and text of each pair share a case, so either one acts as the same button. Writing
        // an answer needs login, but viewing all answers does not. data is set only by bind with a
        // non-null argument; until then these taps do nothing.
        switch (v.getId()) {
            case R.id.adapter_qa_details_answers_tv:
            case R.id.adapter_qa_details_answers_im:
                if (UserInfoModel.isLogin()) {
                    intent = new Intent(context, EditorAnswerActivity.class);
                    intent.putExtra("questionId", data.getQuestion().QuestionId);
                    // The editor receives the question id plus a fixed mCurrentPage of "1", while
                    // the all-answers screen gets only the question id.
                    intent.putExtra("mCurrentPage", "1");
                    context.startActivity(intent);
                } else {
                    IntentUtil.redirect(context, LoginActivity.class, null);
                }

                break;
            case R.id.adapter_qa_details_all_qa_tv:
            case R.id.adapter_qa_details_all_qa_im:
                intent = new Intent(context, QuestionMoreDetailstActivity.class);
                intent.putExtra("questionId", data.getQuestion().QuestionId);
                context.startActivity(intent);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleText = (SplitTextView) findViewById(R.id.adapter_qa_details_title_tv);
        contentText = (SplitTextView) findViewById(R.id.adapter_qa_details_content_tv);
        answersIcon = (ImageView) findViewById(R.id.adapter_qa_details_answers_im);
        answersText = (TextView) findViewById(R.id.adapter_qa_details_answers_tv);
        allQaText = (TextView) findViewById(R.id.adapter_qa_details_all_qa_tv);
        allQaIcon = (ImageView) findViewById(R.id.adapter_qa_details_all_qa_im);
        optimumAnswersLayout = (LinearLayout) findViewById(R.id.adapter_qa_details_optimum_answers_layout);

        // All four controls share this one listener, and onClick tells them apart by view id.
        answersIcon.setOnClickListener(this);
        answersText.setOnClickListener(this);
        allQaText.setOnClickListener(this);
        allQaIcon.setOnClickListener(this);
    }
}
