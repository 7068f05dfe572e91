/*
 * Shows an article as a list row with title, author, view count, avatar, VIP badge and up to three
 * cover images, and greys the title once the article is recorded as read. onFinishInflate looks up
 * the child views and remembers the title's default colors, so setData and setHighlightedData work
 * only after inflation. setData restores those colors first, so a reused row does not stay grey
 * from an earlier article.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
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
 * 小图视图,用于列表显示,当用户已经阅读后改变样式为阅读过后
 */

public class ThereSmallMapView extends LinearLayout {
    private SimpleDraweeView coverImage1,coverImage2,coverImage,avatarImage;
    private TextView contentText,userNameText,lookText;
    private ImageView vipIcon;
    /**
     * Captured at inflation so that setData can undo a previous grey title.
     */
    private ColorStateList defaultTitleColors;

    public ThereSmallMapView(Context context) {
        super(context);
    }

    public ThereSmallMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThereSmallMapView(Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void markAsRead() {
        // Greys the title immediately without touching the read-state store.
        contentText.setTextColor(Color.parseColor("#9d9d9d"));
    }

    public void setHighlightedData(ArticleItmeListData data, String searchWord) {
        // setData runs first so that the highlighted HTML title replaces the plain title it sets.
        setData(data);
        Spanned span = Html.fromHtml(StrUtil.formatSearchStr("#de2c2c", data.getTitle(),
                searchWord));
        contentText.setText(span);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverImage = findViewById(R.id.cover_img);
        coverImage1 = findViewById(R.id.cover_img1);
        coverImage2 = findViewById(R.id.cover_img2);
        contentText = findViewById(R.id.content_tv);
        defaultTitleColors = contentText.getTextColors();
        avatarImage = findViewById(R.id.avator_img);
        userNameText = findViewById(R.id.user_name_tv);
        lookText = findViewById(R.id.look_tv);
        vipIcon=findViewById(R.id.topicthere_isvip_im);
    }
    public void setData(ArticleItmeListData data) {
        contentText.setTextColor(defaultTitleColors);
        try {
            // Looks up the article in the browsing store, where a record whose detail is "1" marks
            // it as read. Any exception, including one from an unset store, is swallowed, and the
            // title keeps its default colors.
            ShopAddress shopAddress=MainActivity.browsingDao.queryBuilder().where(SomeandbrowsingDataBaseDao.Properties.ArticleId.eq(data.getArticleId())).unique();
            if(shopAddress!=null && shopAddress.getDetail().equals("1")){
                contentText.setTextColor(Color.parseColor("#9d9d9d"));
            }
        } catch (Exception e) {
        }
        contentText.setText(data.getTitle());
        userNameText.setText(data.getUserInfo().UserName);
        lookText.setText(data.getViewCount());

        // The cover's index picks the slot: indexes 0, 1 and 2 fill the three images and later
        // covers are ignored. A slot whose cover URL is empty, or that has no cover, keeps
        // whatever image it showed before.
        for (int i = 0; i < data.getCovers().size(); i++) {
            if (!TextUtils.isEmpty(data.getCovers().get(i).getImg())) {
                if(i==0){
                    coverImage.setImageURI(Uri.parse(data.getCovers().get(i).getImg()));
                }else if(i==1){
                    coverImage1.setImageURI(Uri.parse(data.getCovers().get(i).getImg()));
                }else if(i==2){
                    coverImage2.setImageURI(Uri.parse(data.getCovers().get(i).getImg()));
                }

            }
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
