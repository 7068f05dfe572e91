/*
 * Review row for goods comments: it shows avatar, nickname, time and content, with the category
 * info in a separate text view rather than appended to the content. Lookups happen in initViews,
 * called from onFinishInflate, so setCommentData needs the layout inflated first.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.data.CommentData;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommentShopItemLayout extends LinearLayout {

    private SimpleDraweeView avatarImg;
    private TextView nameText;
    private TextView timeText;
    private TextView typeText;
    private TextView contentText;

    public CommentShopItemLayout(Context context) {
        super(context);
    }

    public CommentShopItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentShopItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews(){
        avatarImg = (SimpleDraweeView) findViewById(R.id.comment_shop_avator_img);
        nameText = (TextView) findViewById(R.id.comment_shop_name_tv);
        timeText = (TextView) findViewById(R.id.comment_shop_time_tv);
        typeText = (TextView) findViewById(R.id.comment_shop_type_tv);
        contentText = (TextView) findViewById(R.id.comment_shop_cotent_tv);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Unlike the article comment row there is no VIP badge and no avatar click; all five fields
     * are overwritten on each call, so reused rows hold no old values.
     */
    public void setCommentData(CommentData data){
        avatarImg.setImageURI(Uri.parse(data.getUserAvatar()));
        nameText.setText(data.getUserNick());
        contentText.setText(data.getContent());
        timeText.setText(data.getCreateTime());
        typeText.setText(data.getCateInfo());
    }

}
