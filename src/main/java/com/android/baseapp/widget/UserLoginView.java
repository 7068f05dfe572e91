/*
 * Builds the header of a profile page: avatar, name, intro, fan and follow counts, and one action
 * button whose meaning depends on whose profile it is. onFinishInflate finds the child views.
 * bindOwnProfile or bindOtherProfile then stores the user, fills the common fields through
 * setDataBaseInfo, chooses which top buttons show and wires the click handlers. On one's own
 * profile the button is a daily check-in that becomes inert once signed. On another user's profile
 * it is a follow button driven by the caller's listener, and setFollowState can later update its
 * label.
 */
package com.android.baseapp.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.FansActivity;
import com.android.baseapp.activity.MessageActivity;
import com.android.baseapp.activity.PersonHomeActivity;
import com.android.baseapp.activity.SettingsActivity;
import com.android.baseapp.data.UserInfoData;
import com.android.baseapp.utils.UserInfoModel;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 用于显示个人首页视图,用户名/签名信息/关注视图
 */

public class UserLoginView extends RelativeLayout {
    private ImageView backButton, noticeButton, settingButton,editButton;
    private SimpleDraweeView avatarImage;
    private RelativeLayout avatarLayout;
    private RelativeLayout headLayout;
    private TextView userNameText, descText, followText, fansText,checkinText;
    private LinearLayout checkinLayout;
    /**
     * Set by either bind method. updateCheckinState reads it, so it must only be called after
     * binding.
     */
    private UserInfoData userInfo;

    public UserLoginView(Context context) {
        super(context);
    }
    public UserLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private void setDataBaseInfo(UserInfoData userInfo) {
        // An empty avatar falls back to a bundled resource URI.
        if (TextUtils.isEmpty(userInfo.Avatar)) {
            avatarImage.setImageURI(Uri.parse("res:///2131558562"));
        } else {
            avatarImage.setImageURI(Uri.parse(userInfo.Avatar));
        }
        userNameText.setText(userInfo.UserName);
        descText.setText(userInfo.Intro);
        fansText.setText(userInfo.FanCount);
        followText.setText(userInfo.FollowCount);
    }
    /**
     * 如果已签到则修改样式
     */
    public void updateCheckinState() {
        // Changes the button only when the bound user is the current user and has already signed;
        // otherwise the button is left as it was.
        if (userInfo.UserId == UserInfoModel.getUserId() && UserInfoModel.isSign()) {
            Drawable drawable = getResources().getDrawable(R.mipmap.my_followyes1_white);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            checkinText.setCompoundDrawables(drawable, null, null, null);
            checkinText.setText("已签到");
            checkinText.setTextColor(getResources().getColor
                    (R.color.common_white));
            // Removing the listener makes the signed button inert.
            checkinLayout.setOnClickListener(null);
        }
    }

    /**
     * A followState of 1 shows the followed label and any other value shows the follow label; only
     * the text changes, and the listener and colors stay as bound.
     */
    public void setFollowState(int followState) {
        //1是已关注
        if(followState==1){
            checkinText.setText("已关注");
        }else{
            checkinText.setText("关注");
        }
    }

    /**
     * 设置用户自身主页视图
     * @param userInfo
     */
    public void bindOwnProfile(UserInfoData userInfo, View.OnClickListener listener) {
        this.userInfo = userInfo;
        // Own profile: the back button is hidden, the notice and settings buttons are shown, and
        // the edit button is hidden.
        backButton.setVisibility(GONE);
        noticeButton.setVisibility(VISIBLE);
        settingButton.setVisibility(VISIBLE);
        setDataBaseInfo(userInfo);
        editButton.setVisibility(GONE);
        if (UserInfoModel.isSign()) {
            Drawable drawable = getResources().getDrawable(R.mipmap.my_followyes1_white);
            // In this branch the check mark is drawn 7 pixels narrower and shorter than in the
            // other branches.
            drawable.setBounds(0, 0, drawable.getMinimumWidth()-7, drawable
                    .getMinimumHeight()-7);
            checkinText.setCompoundDrawables(drawable, null, null, null);
            checkinText.setText("已签到");
            checkinText.setTextColor(getResources().getColor
                    (R.color.common_white));
            checkinLayout.setOnClickListener(null);
        } else {
            checkinText.setCompoundDrawables(null, null, null,
                    null);
            checkinText.setText("今日签到");
            checkinText.setTextColor(getResources().getColor
                    (R.color.common_white));
            // The caller's listener handles check-in only while the user has not yet signed.
            checkinLayout.setOnClickListener(listener);
        }

        noticeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到消息列表
                Intent intent = new Intent(getContext(), MessageActivity.class);
                getContext().startActivity(intent);
            }
        });
        avatarLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到个人主页
                Intent intent = new Intent(getContext(), PersonHomeActivity.class);
                getContext().startActivity(intent);
            }
        });
        fansText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FansActivity.class);
                // The fan count opens FansActivity with mType "2", and the follow count below uses
                // "1".
                intent.putExtra("mType", "2");
                getContext().startActivity(intent);
            }
        });
        followText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FansActivity.class);
                intent.putExtra("mType", "1");
                getContext().startActivity(intent);
            }
        });
        settingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SettingsActivity.class);
                getContext().startActivity(intent);
            }
        });

        userNameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PersonHomeActivity.class);
                getContext().startActivity(intent);
            }
        });

    }

    /**
     * 设置他人主页视图
     * @param userInfo
     * @param followClickListener
     */
    public void bindOtherProfile(UserInfoData userInfo, View.OnClickListener
            followClickListener) {
        this.userInfo = userInfo;
        // The back button finishes the hosting context, which therefore has to be an Activity.
        backButton.setVisibility(VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
        noticeButton.setVisibility(GONE);
        settingButton.setVisibility(GONE);
        setDataBaseInfo(userInfo);
        editButton.setVisibility(GONE);

        //检测关注状态
        if (userInfo.UserId == UserInfoModel.getUserId()) {
            //自己主页
            if (UserInfoModel.isSign()) {
                Drawable drawable = getResources().getDrawable(R.mipmap.my_followyes1_white);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                        .getMinimumHeight());
                checkinText.setCompoundDrawables(drawable, null, null, null);
                checkinText.setText("已签到");
                checkinText.setTextColor(getResources().getColor
                        (R.color.common_white));
                checkinLayout.setOnClickListener(null);
            } else {
                checkinText.setCompoundDrawables(null, null, null,
                        null);
                checkinText.setText("今日签到");
                checkinText.setTextColor(getResources().getColor
                        (R.color.common_white));
                checkinLayout.setOnClickListener(followClickListener);
            }
        }else {
            // An IsFollow of 1 shows the followed label. The listener is attached in either case,
            // so the caller handles both following and unfollowing.
            if(userInfo.IsFollow==1){
                checkinText.setText("已关注");
            }else{
                checkinText.setText("关注");
            }
            checkinLayout.setOnClickListener(followClickListener);
            checkinText.setTextColor(getResources().getColor
                    (R.color.common_white));
        }

    }

    /**
     * Gives the caller access to the header container.
     */
    public RelativeLayout getHeadLayout() {
        return headLayout;
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every bind and update method uses these references, so those methods must run after
        // inflation.
        headLayout = findViewById(R.id.login_head_view);
        backButton = findViewById(R.id.back_img);
        noticeButton = findViewById(R.id.notice_img);
        avatarImage = findViewById(R.id.avator_img);
        settingButton = findViewById(R.id.mine_login_view_setting);
        editButton = findViewById(R.id.edit_img);
        userNameText = findViewById(R.id.user_name_tv);
        descText = findViewById(R.id.desc_tv);
        fansText = findViewById(R.id.fans_view);
        followText = findViewById(R.id.follow_view);
        checkinText=findViewById(R.id.checkin);
        checkinLayout=findViewById(R.id.checkin_layout);
        avatarLayout=findViewById(R.id.avator_layout);

    }
}
