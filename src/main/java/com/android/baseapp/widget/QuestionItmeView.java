/*
 * Shows one question or answer summary in a list row, with title, content, author name and avatar,
 * view count and answer count, and opens the matching detail screen when tapped. bind fills the
 * views found in onFinishInflate and replaces the row's click listener each time. The isQuestion
 * flag decides which detail screen the tap opens.
 */
package com.android.baseapp.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.AnswerDetailsActivity;
import com.android.baseapp.activity.QuestionDetailstActivity;
import com.android.baseapp.data.QuestionListData;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 问答Itme
 */

public class QuestionItmeView extends LinearLayout {

    private TextView titleText;
    private TextView userNameText;
    private TextView viewCountText;
    private TextView answerCountText;
    private SimpleDraweeView avatarView;
    private SplitTextView contentText;

    /**
     * Kept to resolve the title colors in bind.
     */
    private Context context;

    public QuestionItmeView(Context context) {
        super(context);
        this.context = context;
    }

    public QuestionItmeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public QuestionItmeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void bind(final Activity activity, final QuestionListData data, int position, final boolean isQuestion) {
        // A null data leaves the previous row contents in place, and the listener set below then
        // ignores taps.
        if (data != null) {
            titleText.setText(data.Title);
            contentText.setText(data.Content);
            userNameText.setText(data.UserInfo.UserName);
            avatarView.setImageURI(Uri.parse(data.UserInfo.Avatar));
            // Counts are set straight from the data strings with no formatting.
            viewCountText.setText(data.ViewCount);
            answerCountText.setText(data.AnswerCount);

            // The first row (position 0) gets the common_black color at 15sp, and every other row
            // gets black at 16sp; setTextSize with one argument uses scaled pixels.
            if (position == 0) {
                titleText.setTextColor(ContextCompat.getColor(context, R.color.common_black));
                titleText.setTextSize(15);
            } else {
                titleText.setTextColor(ContextCompat.getColor(context, R.color.black));
                titleText.setTextSize(16);
            }

        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    return;
                }
                Intent intent;

                // isQuestion true opens the question details with QuestionId, while false opens
                // the answer details with the id from getUserAnswerId. Both use the activity
                // passed to bind rather than the view's context.
                if (isQuestion) {
                    intent = new Intent(activity, QuestionDetailstActivity.class);
                    intent.putExtra("questionId", data.QuestionId);
                }else {
                    intent = new Intent(activity, AnswerDetailsActivity.class);
                    intent.putExtra("answer_id", data.getUserAnswerId());
                }
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) findViewById(R.id.view_question_itme_title_tv);
        userNameText = (TextView) findViewById(R.id.view_question_itme_user_name_tv);
        viewCountText = (TextView) findViewById(R.id.view_question_itme_tuple_browser_tv);
        answerCountText = (TextView) findViewById(R.id.view_question_itme_num_answers_tv);
        avatarView = (SimpleDraweeView) findViewById(R.id.view_question_itme_avator_img);
        contentText = (SplitTextView) findViewById(R.id.view_question_itme_content_tv);
    }
}
