/*
 * Fills comment rows for a list, where each EvaluationCommentModel at a position supplies an
 * avatar, nickname, text and a relative creation time. onCreateViewHolder inflates
 * adapter_comment_list_item, and the holder binds its four row views by id through ButterKnife.
 * onBindViewHolder then reads the model at that position from the base adapter's data and writes
 * it into those views.
 */
package cn.galnenia.faster.ui.adaptger;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.DateUtils;
import cn.finalteam.toolsfinal.adapter.ViewHolderAdapter;
import cn.galnenia.faster.R;
import cn.galnenia.faster.model.EvaluationCommentModel;
import cn.galnenia.faster.utils.DisplayImageOptionsUtils;
import cn.galnenia.faster.utils.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

/**
 * 评论列表Adapter
 */
public class EvaluationCommentListAdapter extends ViewHolderAdapter<EvaluationCommentListAdapter.EvaluationCommentViewHolder, EvaluationCommentModel> {

    public EvaluationCommentListAdapter(Context context, List<EvaluationCommentModel> datas) {
        super(context, datas);
    }

    @Override
    public EvaluationCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflate(R.layout.adapter_comment_list_item, parent);
        EvaluationCommentViewHolder viewHolder = new EvaluationCommentViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EvaluationCommentViewHolder holder, int position) {
        EvaluationCommentModel model = getDatas().get(position);
        // User is optional. Avatar and nickname are set only when a user is attached; otherwise
        // those two views are cleared.
        if (model.getUser() != null) {
            ImageUtils.displayImage(model.getUser().getAvatar(), holder.mIvUserAvatar, DisplayImageOptionsUtils.getUILAvatarOptions());
            holder.mTvUserName.setText(model.getUser().getNickname());
        } else {
            ImageUtils.displayImage(null, holder.mIvUserAvatar, DisplayImageOptionsUtils.getUILAvatarOptions());
            holder.mTvUserName.setText("");
        }
        holder.mTvContent.setText(model.getContent());
        // The date is turned into a java.util.Date from its millisecond value and then into
        // interval text by DateUtils.getTimeInterval; a null date skips this step and leaves the
        // time view untouched.
        if (model.getCreateDate() != null) {
            holder.mTvCreateTime.setText(DateUtils.getTimeInterval(new Date(model.getCreateDate().getTime())));
        }
    }

    static class EvaluationCommentViewHolder extends ViewHolderAdapter.ViewHolder {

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
