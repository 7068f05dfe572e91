/*
 * RecyclerView version of the comment list: it keeps the caller's list, reports its size as the
 * item count, and binds each EvaluationCommentModel into a row inflated from
 * adapter_comment_list_item. The holder finds its four views through ButterKnife when it is
 * created. onBindViewHolder fills the avatar, nickname, content and a relative time from the model
 * at that position.
 */
package cn.galnenia.faster.ui.adaptger;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.DateUtils;
import cn.galnenia.faster.R;
import cn.galnenia.faster.model.EvaluationCommentModel;
import cn.galnenia.faster.utils.DisplayImageOptionsUtils;
import cn.galnenia.faster.utils.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

/**
 * 评论列表RecycleViewAdapter
 */
public class EvaluationCommentListRsAdapter extends RecyclerView.Adapter<EvaluationCommentListRsAdapter.EvaluationCommentViewHolder> {

    /**
     * The caller's list is stored as given and is not copied here, so changes to it show only
     * after the caller notifies the adapter.
     */
    private List<EvaluationCommentModel> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public EvaluationCommentListRsAdapter(Context context, List<EvaluationCommentModel> dataList) {
        mContext   =  context;
        mInflater  =  LayoutInflater.from(context);
        mList      =  dataList;
    }

    @Override
    public EvaluationCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params while leaving it to RecyclerView to attach.
        View v = mInflater.inflate(R.layout.adapter_comment_list_item, parent, false);
        EvaluationCommentViewHolder viewHolder = new EvaluationCommentViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EvaluationCommentViewHolder holder, int position) {
        EvaluationCommentModel model = mList.get(position);
        // User is optional. Avatar and nickname are set only when a user is attached; otherwise
        // those views are cleared.
        if (model.getUser() != null) {
            ImageUtils.displayImage(model.getUser().getAvatar(), holder.mIvUserAvatar, DisplayImageOptionsUtils.getUILAvatarOptions());
            holder.mTvUserName.setText(model.getUser().getNickname());
        } else {
            ImageUtils.displayImage(null, holder.mIvUserAvatar, DisplayImageOptionsUtils.getUILAvatarOptions());
            // With no user, the nickname is set to null, which a TextView shows as empty text.
            holder.mTvUserName.setText(null);
        }
        holder.mTvContent.setText(model.getContent());
        // A null date leaves the time view unchanged.
        if (model.getCreateDate() != null) {
            holder.mTvCreateTime.setText(DateUtils.getTimeInterval(new Date(model.getCreateDate().getTime())));
        }
    }

    @Override
    public int getItemCount() {
        // The count follows mList's current size on each call.
        return mList.size();
    }

    static class EvaluationCommentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_user_avatar)
        CircleImageView mIvUserAvatar;
        @Bind(R.id.tv_user_name)
        TextView mTvUserName;
        @Bind(R.id.tv_content)
        TextView mTvContent;
        @Bind(R.id.tv_create_time)
        TextView mTvCreateTime;

        public EvaluationCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
