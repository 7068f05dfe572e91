/*
 * Shows an article as a list row with one cover image, title, author, view count, avatar and VIP
 * badge, plus an audio marker and duration for mode 6 items. Child views are found in
 * onFinishInflate, which also saves the title's default colors, so setData must come after
 * inflation. Each setData call resets the title color, then greys it again when the browsing store
 * records the article as read.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aidebar.greendaotest.gen.SomeandbrowsingDataBaseDao;
import com.android.baseapp.R;
import com.android.baseapp.activity.MainActivity;
import com.android.baseapp.bean.ShopAddress;
import com.android.baseapp.data.ArticleItmeListData;
import com.android.baseapp.utils.StrUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 列表基础视图
 */

public class TopicListItemView extends LinearLayout {
    private ImageView vipIcon,audioIcon;
    private SimpleDraweeView coverImage, avatarImage;
    private TextView contentText, userNameText, lookText,audioTimeIcon;
    /**
     * Saved at inflation so that a reused row can drop the read grey.
     */
    private ColorStateList defaultTitleColors;

    public TopicListItemView(Context context) {
        super(context);
    }

    public TopicListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicListItemView(Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void markAsRead() {
        contentText.setTextColor(Color.parseColor("#9d9d9d"));
    }

    public void setHighlightedData(ArticleItmeListData data, String searchWord) {
        // The highlighted HTML title replaces the plain title that setData sets.
        setData(data);
        Spanned span = Html.fromHtml(StrUtil.formatSearchStr("#de2c2c", data.getTitle(),
                searchWord));
        contentText.setText(span);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        audioIcon=findViewById(R.id.topic_list_audio_icon);
        coverImage = findViewById(R.id.cover);
        contentText = findViewById(R.id.content_tv);
        defaultTitleColors = contentText.getTextColors();
        avatarImage = findViewById(R.id.avator_img);
        userNameText = findViewById(R.id.user_name_tv);
        lookText = findViewById(R.id.look_tv);
        audioTimeIcon=findViewById(R.id.topic_list_audio_time_icon);
        vipIcon=findViewById(R.id.topic_isvip_im);
    }

    public void setData(ArticleItmeListData data) {
        // Mode 6 shows the audio icon and its duration text, and sets the duration background to
        // alpha 100 out of 255. Any other mode hides both.
        if(data.getMode()==6){
            audioIcon.setVisibility(VISIBLE);
            audioTimeIcon.setVisibility(VISIBLE);
            audioTimeIcon.setText(data.getVideoTime());
            audioTimeIcon.getBackground().setAlpha(100);
        }else{
            audioIcon.setVisibility(GONE);
            audioTimeIcon.setVisibility(GONE);
        }

        contentText.setTextColor(defaultTitleColors);
        try {
            // Same read check as the three-cover row: a detail of "1" greys the title, and any
            // exception leaves the default colors.
            ShopAddress shopAddress=MainActivity.browsingDao.queryBuilder().where(SomeandbrowsingDataBaseDao.Properties.ArticleId.eq(data.getArticleId())).unique();
            if(shopAddress!=null && shopAddress.getDetail().equals("1")){
                contentText.setTextColor(Color.parseColor("#9d9d9d"));
            }
        } catch (Exception e) {
        }
        contentText.setText(data.getTitle());
        userNameText.setText(data.getUserInfo().UserName);
        lookText.setText(data.getViewCount());

        // Every cover is loaded into the same view, so the last cover wins; with no covers, the
        // view keeps its previous image.
        for(ArticleItmeListData.Covers t:data.getCovers()){
            coverImage.setImageURI(Uri.parse(t.getImg()));
        }
        avatarImage.setImageURI(Uri.parse(data.getUserInfo().Avatar));
        // The badge shows only when IsVip is exactly 1.
        if (data.getUserInfo().IsVip==1) {
            vipIcon.setVisibility(VISIBLE);
        } else {
            vipIcon.setVisibility(GONE);
        }
    }

}
