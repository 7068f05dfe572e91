/*
 * Card for one article list item: it binds the title, author name, view count, cover, avatar and a
 * VIP badge from an ArticleItmeListData, and shows an audio icon and duration only for one mode
 * value. Child views are looked up once in onFinishInflate, so setData and the other setters work
 * only after inflation. The title starts from the color captured at inflation and is greyed when
 * MainActivity.browsingDao holds a record for the article id whose detail is "1".
 * setHighlightedData binds as setData does, then replaces the title with HTML that marks the
 * search key.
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
import com.android.baseapp.bean.ShopAddress;
import com.android.baseapp.activity.MainActivity;
import com.android.baseapp.data.ArticleItmeListData;
import com.android.baseapp.utils.StrUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class BigMapView extends LinearLayout{

    private ImageView audioIcon;
    private SimpleDraweeView coverImg;
    private TextView contentText;
    private TextView userNameText;
    private SimpleDraweeView avatarImg;
    private TextView lookText;
    private TextView audioTimeText;
    private ImageView vipIcon;
    /**
     * Title colors as inflated, kept so a row greyed for one article can be reset when it is bound
     * to the next.
     */
    private ColorStateList defaultContentColors;

    public BigMapView(Context context) {
        super(context);
    }

    public BigMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BigMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses the same grey that setData applies for a matching database record; the next setData
     * call restores the default.
     */
    public void dimContentColor(){
        this.contentText.setTextColor(Color.parseColor("#9d9d9d"));
    }

    public void setHighlightedData(ArticleItmeListData data,String key){
        // setData also writes the title, so it must run first; the highlighted text below then
        // overwrites that plain title.
        setData(data);
        Spanned content = Html.fromHtml(StrUtil.formatSearchStr("#de2c2c", data.getTitle(), key));
        contentText.setText(content);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        audioIcon = (ImageView) findViewById(R.id.ap_bannder_audio_icon);
        coverImg = (SimpleDraweeView) findViewById(R.id.cover_img);
        contentText = (TextView) findViewById(R.id.content_tv);
        // Captured here, before any binding has changed the color.
        defaultContentColors = contentText.getTextColors();
        avatarImg = (SimpleDraweeView) findViewById(R.id.avator_img);
        userNameText = (TextView) findViewById(R.id.user_name_tv);
        lookText = (TextView) findViewById(R.id.look_tv);
        audioTimeText = (TextView) findViewById(R.id.ap_bannder_audio_time_icon);
        vipIcon = (ImageView) findViewById(R.id.topicbig_isvip_im);
    }

    public void setData(ArticleItmeListData data){
        // Only mode 5 shows the audio icon and duration; any other mode hides both, so a reused
        // row never keeps them.
        if(data.getMode() == 5) {
            audioIcon.setVisibility(VISIBLE);
            audioTimeText.setVisibility(VISIBLE);
            audioTimeText.setText(data.getVideoTime());
            // Alpha 100 of 255 makes the duration background partly transparent.
            audioTimeText.getBackground().setAlpha(100);
        }else{
            audioIcon.setVisibility(GONE);
            audioTimeText.setVisibility(GONE);
        }
        // Reset before the lookup so that only articles with a matching record stay grey.
        contentText.setTextColor(defaultContentColors);
        try {
            // unique() gives the single record for this id or null; any exception from the query
            // or from a null detail is swallowed and leaves the default color.
            ShopAddress add = MainActivity.browsingDao.queryBuilder().where(SomeandbrowsingDataBaseDao.Properties.ArticleId.eq(data.getArticleId())).unique();
            if(add!=null){
                if(add.getDetail().equals("1")){
                    contentText.setTextColor(Color.parseColor("#9d9d9d"));
                }
            }
        }catch (Exception e){

        }
        contentText.setText(data.getTitle());
        userNameText.setText(data.getUserInfo().UserName);
        lookText.setText(data.getViewCount());
        // Covers are set one after another, so the last cover in the list is the one left showing;
        // an empty list keeps whatever image the view already had.
        for (ArticleItmeListData.Covers cover : data.getCovers()) {
            coverImg.setImageURI(Uri.parse(cover.getImg()));
        }
        avatarImg.setImageURI(Uri.parse(data.getUserInfo().Avatar));
        if(data.getUserInfo().IsVip == 1){
            vipIcon.setVisibility(VISIBLE);
        }else{
            vipIcon.setVisibility(GONE);
        }
    }
}
