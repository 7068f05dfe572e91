/*
 * Shows news comments through the toolsfinal ViewHolderAdapter, using one row layout for every
 * comment. onBindViewHolder fills the avatar and nickname from the comment's user. It shows the
 * content as plain text and the creation date as text from DateUtils.getTimeInterval. Data comes
 * from the base adapter by position.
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
import cn.galnenia.faster.model.NewsCommentModel;
import cn.galnenia.faster.utils.DisplayImageOptionsUtils;
import cn.galnenia.faster.utils.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class NewsCommentListAdapter extends ViewHolderAdapter<NewsCommentListAdapter.NewsCommentViewHolder, NewsCommentModel> {

    public NewsCommentListAdapter(Context context, List<NewsCommentModel> datas) {
        super(context, datas);
    }

    @Override
    public NewsCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(R.layout.adapter_comment_list_item, parent);
        return new NewsCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsCommentViewHolder holder, int position) {
        NewsCommentModel model = getDatas().get(position);
        // Avatar and nickname are set when the comment has a user, and cleared otherwise.
        if (model.getUser() != null) {
            ImageUtils.displayImage(model.getUser().getAvatar(), holder.mIvUserAvatar, DisplayImageOptionsUtils.getUILAvatarOptions());
            holder.mTvUserName.setText(model.getUser().getNickname());
        } else {
            ImageUtils.displayImage(null, holder.mIvUserAvatar, DisplayImageOptionsUtils.getUILAvatarOptions());
            holder.mTvUserName.setText(null);
        }
        // Content is set as plain text; unlike the news adapters, it is not parsed as HTML.
        holder.mTvContent.setText(model.getContent());
        // The date's millisecond value builds a new java.util.Date for DateUtils.getTimeInterval.
        // When there is no date, the time view is left unchanged.
        if (model.getCreateDate() != null) {
            holder.mTvCreateTime.setText(DateUtils.getTimeInterval(new Date(model.getCreateDate().getTime())));
        }
    }

    /**
     * Fields are package-private so the matching view binder can assign them when ButterKnife.bind
     * runs in the constructor.
     */
    static class NewsCommentViewHolder extends ViewHolder {

        @Bind(R.id.iv_user_avatar)
        CircleImageView mIvUserAvatar;
        @Bind(R.id.tv_user_name)
        TextView mTvUserName;
        @Bind(R.id.tv_content)
        TextView mTvContent;
        @Bind(R.id.tv_create_time)
        TextView mTvCreateTime;

        public NewsCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
