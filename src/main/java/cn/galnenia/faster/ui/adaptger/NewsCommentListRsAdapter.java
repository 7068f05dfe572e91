/*
 * Shows a list of news comments in a RecyclerView, one row per NewsCommentModel in the list passed
 * in. The RecyclerView calls getItemCount for the row count, onCreateViewHolder to inflate a row
 * and bind its view fields, and onBindViewHolder to fill a row with the comment at a position. The
 * adapter keeps the caller's list by reference rather than copying it, so edits to that list
 * appear once the adapter is notified.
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
import cn.galnenia.faster.model.NewsCommentModel;
import cn.galnenia.faster.utils.DisplayImageOptionsUtils;
import cn.galnenia.faster.utils.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

/**
 * 新闻评论列表
 */
public class NewsCommentListRsAdapter extends RecyclerView.Adapter<NewsCommentListRsAdapter.EvaluationCommentViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Backing data shared with the caller; its size and order give the row count and row order.
     */
    private List<NewsCommentModel> mList;

    public NewsCommentListRsAdapter(Context context, List<NewsCommentModel> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public EvaluationCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored, so every row uses this single comment layout.
        View view = mInflater.inflate(R.layout.adapter_comment_list_item, null);
        EvaluationCommentViewHolder holder = new EvaluationCommentViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(EvaluationCommentViewHolder holder, int position) {
        NewsCommentModel model = mList.get(position);
        // Avatar and nickname are set only when the comment has a user. A comment without a user
        // clears both.
        if (model.getUser() != null) {
            ImageUtils.displayImage(model.getUser().getAvatar(), holder.mIvUserAvatar, DisplayImageOptionsUtils.getUILAvatarOptions());
            holder.mTvUserName.setText(model.getUser().getNickname());
        } else {
            ImageUtils.displayImage(null, holder.mIvUserAvatar, DisplayImageOptionsUtils.getUILAvatarOptions());
            holder.mTvUserName.setText(null);
        }
        // Content is set on every bind whether or not it is null, so the text always follows the
        // current comment.
        holder.mTvContent.setText(model.getContent());
        if (model.getCreateDate() != null) {
            // A new Date is built from the stored millisecond value, and DateUtils.getTimeInterval
            // turns it into the text shown as the comment's time.
            holder.mTvCreateTime.setText(DateUtils.getTimeInterval(new Date(model.getCreateDate().getTime())));

        }
    }

    /**
     * 返回长度
     */
    @Override
    public int getItemCount() {
        // Row count is read from the shared list on each call, so it follows any change made to
        // that list.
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

        public EvaluationCommentViewHolder(View view) {
            super(view);
            // The four annotated fields are bound once, when the holder is created, so each later
            // onBindViewHolder on a reused holder can use them directly.
            ButterKnife.bind(this, view);
        }
    }

}
