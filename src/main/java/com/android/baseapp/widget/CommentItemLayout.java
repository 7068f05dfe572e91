/*
 * Comment row that shows the commenter's avatar, nickname, text and time, adds a VIP badge when
 * isVip is 1, and opens UserHomeActivity for that commenter when the avatar is tapped. Views are
 * looked up in onFinishInflate, so setCommentData must be called after inflation; it can be called
 * again on a reused row.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.UserHomeActivity;
import com.android.baseapp.data.CommentData;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommentItemLayout extends LinearLayout {

    private SimpleDraweeView avatarImg;
    private TextView userNameText;
    private TextView contentText;
    private TextView timeText;
    private ImageView vipIcon;

    public CommentItemLayout(Context context) {
        super(context);
    }

    public CommentItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarImg = (SimpleDraweeView) findViewById(R.id.comment_avator_img);
        userNameText = (TextView) findViewById(R.id.user_name_tv);
        contentText = (TextView) findViewById(R.id.content_tv);
        timeText = (TextView) findViewById(R.id.time_tv);
        vipIcon = (ImageView) findViewById(R.id.vip_img);
    }

    public void setCommentData(final CommentData data){
        avatarImg.setImageURI(Uri.parse(data.getUserAvatar()));
        userNameText.setText(data.getUserNick());
        // Three spaces separate comment text and category info in one text view; content "nice"
        // with category "red" shows as "nice   red".
        contentText.setText(data.getContent()+"   "+data.getCateInfo());
        timeText.setText(data.getCreateTime());
        // Any value other than 1 hides the badge, so a reused row never keeps an old badge.
        if(data.getIsVip() == 1){
            vipIcon.setVisibility(VISIBLE);
        }else{
            vipIcon.setVisibility(GONE);
        }
        // Each bind replaces the listener; data is final, so a tap uses the comment bound at that
        // time and sends its user id as the "mUserId" extra.
        avatarImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),UserHomeActivity.class);
                intent.putExtra("mUserId",data.getUserId());
                v.getContext().startActivity(intent);
            }
        });
    }

}
