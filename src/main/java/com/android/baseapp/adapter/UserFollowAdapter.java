/*
 * Lists users as paged rows through LimitOffsetListAdapter, loading from the url, params and page
 * size passed to the constructor. convert binds each UserInfoData into R.layout.user_item_view:
 * name, one-line intro, counts, avatar, VIP badge and a follow button. The button calls the
 * UserCenterPresenter set through setFollowListener, choosing follow or unfollow from IsFollow. A
 * tap elsewhere on the row opens UserHomeActivity.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.UserHomeActivity;
import com.android.baseapp.data.UserInfoData;
import com.android.baseapp.follow.UserCenterPresenter;
import com.android.baseapp.library.BaseViewHolder;
import com.android.baseapp.widget.LimitOffsetListAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

public class UserFollowAdapter extends LimitOffsetListAdapter<UserInfoData> {
    private Activity activity;
    private UserCenterPresenter followListener;
    /**
     * Must be called before a follow button can be tapped, because the click handlers call
     * followListener without a null check.
     */
    public void setFollowListener(UserCenterPresenter followListener){
        this.followListener = followListener;
    }

    public UserFollowAdapter(Activity activity,String url, HashMap<String, String> params, int pageSize) {
        // The url, params and page size go to the paging base class. The row layout is registered
        // under view type 0.
        super(url, params, pageSize);
        this.activity = activity;
        registerLayout(0,R.layout.user_item_view);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final UserInfoData item) {
        holder.setText(R.id.user_name_tv,item.UserName);

        final TextView descView = (TextView)holder.getView(R.id.desc_tv);
        // The intro is limited to one line and ends with an ellipsis when it is too long.
        descView.setMaxLines(1);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        holder.setText(R.id.desc_tv,item.Intro);

        // Topic and fan counts are joined by a spaced bar, e.g. 12 and 30 show as "12  |  30".
        holder.setText(R.id.content_tv,item.TopicCount+"  |  "+item.FansCount);

        final SimpleDraweeView draweeView = (SimpleDraweeView)holder.itemView.findViewById(R.id.avator_img);
        // Avatar must not be null, because Uri.parse throws on a null string.
        draweeView.setImageURI(Uri.parse(item.Avatar));
        // Both branches set the badge so a recycled row drops the previous user's VIP state.
        if(item.IsVip==1){
            holder.setVisible(R.id.vip_img,true);
        }else{
            holder.setVisible(R.id.vip_img,false);
        }
        // IsFollow 1 shows the unfollow label on a gray button, and a tap unfollows. Any other
        // value shows the red "+ 加关注" follow button, and a tap follows. The text color comes from
        // the inherited context.
        if(item.IsFollow ==1) {
            holder.setText(R.id.follow_status_tv, "取消关注");
            holder.setTextColor(R.id.follow_status_tv,context.getResources().getColor(R.color.c707070));
            holder.setBackgroundRes(R.id.follow_layout, R.drawable.gray_btn_bg);
            holder.itemView.findViewById(R.id.follow_status_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, not captured at bind time, so the
                    // presenter gets the row's current place in the adapter.
                    followListener.unfollow(item.UserId,holder.getAdapterPosition());
                }
            });
        }else{
            holder.setText(R.id.follow_status_tv, "+ 加关注");
            holder.setTextColor(R.id.follow_status_tv,context.getResources().getColor(R.color.common_red));
            holder.setBackgroundRes(R.id.follow_layout, R.drawable.red_btn_bg);
            holder.itemView.findViewById(R.id.follow_status_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    followListener.follow(item.UserId, holder.getAdapterPosition());
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,UserHomeActivity.class);
                // The user id is passed as a String extra under "mUserId".
                intent.putExtra("mUserId",""+item.UserId);
                activity.startActivity(intent);
            }
        });
    }
}
