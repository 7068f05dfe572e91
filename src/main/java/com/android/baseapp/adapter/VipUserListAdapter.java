/*
 * Shows a paged list of users. Each row has a name, a one-line intro, topic and fan counts, an
 * avatar, a VIP badge and a follow button. Following is handed to the presenter along with the
 * row's adapter position. Tapping anywhere else on the row opens that user's home screen.
 */
package com.android.baseapp.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.UserHomeActivity;
import com.android.baseapp.activity.VipUserListActivity;
import com.android.baseapp.data.UserInfoData;
import com.android.baseapp.follow.UserCenterPresenter;
import com.android.baseapp.library.BaseViewHolder;
import com.android.baseapp.widget.LimitOffsetListAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

public class VipUserListAdapter extends LimitOffsetListAdapter<UserInfoData> {


    private VipUserListActivity activity;

    /**
     * Receives follow requests as a user id plus the row's current adapter position.
     */
    private UserCenterPresenter followListener;


    public VipUserListAdapter(VipUserListActivity activity, UserCenterPresenter followListener, String url, HashMap<String,String> params, int loadCount) {
        super(url, params, loadCount);

        this.activity = activity;
        this.followListener = followListener;
        this.registerLayout(0, R.layout.user_item_view);

    }

    @Override
    protected void convert(final BaseViewHolder holder, final UserInfoData data) {

        holder.setText(R.id.user_name_tv, data.UserName);

        TextView descTv = (TextView) holder.getView(R.id.desc_tv);
        // The intro is cut to one line, with an ellipsis at the end.
        descTv.setMaxLines(1);
        descTv.setEllipsize(TextUtils.TruncateAt.END);
        holder.setText(R.id.desc_tv, data.Intro);

        // The two counts are joined by a spaced bar. For example, 12 topics and 340 fans show as
        // "12  |  340".
        holder.setText(R.id.content_tv, data.TopicCount + "  |  " + data.FansCount);

        SimpleDraweeView avatorImg = (SimpleDraweeView) holder.itemView.findViewById(R.id.avator_img);
        avatorImg.setImageURI(Uri.parse(data.Avatar));

        // Only IsVip equal to 1 shows the badge. Both branches set visibility explicitly because a
        // recycled row keeps the state from its last bind.
        if(data.IsVip == 1) {
            holder.setVisible(R.id.vip_img, true);
        }else {
            holder.setVisible(R.id.vip_img, false);
         }


        TextView followStatus_tv = (TextView) holder.itemView.findViewById(R.id.follow_status_tv);

        // IsFollow equal to 1 gives the followed look with no action. Any other value shows a red
        // follow button.
        if(data.IsFollow == 1) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.my_followyes1);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // minimum size first. Without bounds, the icon would not appear.
            drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            followStatus_tv.setCompoundDrawables(drawable,null, null, null);
            holder.setText(R.id.follow_status_tv, "已关注");
            holder.setBackgroundRes(R.id.follow_layout, R.drawable.gray_btn_bg);
            holder.setTextColor(R.id.follow_status_tv, activity.getResources().getColor(R.color.common_gray));
            // Clearing the listener stops a recycled row that last showed an unfollowed user from
            // keeping its follow action.
            holder.itemView.findViewById(R.id.follow_status_tv).setOnClickListener(null);

        }else {

            Drawable drawable = activity.getResources().getDrawable(R.mipmap.my_follow1);
            drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            followStatus_tv.setCompoundDrawables(drawable,null, null, null);
            holder.setText(R.id.follow_status_tv, "加关注");
            holder.setBackgroundRes(R.id.follow_layout, R.drawable.red_btn_bg);
            holder.setTextColor(R.id.follow_status_tv, activity.getResources().getColor(R.color.common_red));
            holder.itemView.findViewById(R.id.follow_status_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at click time rather than bind time, so it reflects
                    // where the row sits when it is tapped.
                    followListener.follow(data.UserId, holder.getAdapterPosition());
                }
            });
        }


        // The user id is sent as a string under "mUserId" to UserHomeActivity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, UserHomeActivity.class);
                intent.putExtra("mUserId", ""+data.UserId);
                activity.startActivity(intent);
            }
        });

    }


}
