/*
 * Finds the avatar, nickname, content and time views of a comment row by id, stores them in the
 * holder, and nulls them on unbind. The holder constructor runs bind through ButterKnife.bind
 * before the adapter fills the row.
 */
package cn.galnenia.faster.ui.adaptger;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galnenia.faster.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewsCommentListAdapter$NewsCommentViewHolder$$ViewBinder<T extends NewsCommentListAdapter.NewsCommentViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched as required, then cast to its field type. The quoted field name appears
   * in the message if a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'");
    target.mIvUserAvatar = finder.castView(view, R.id.iv_user_avatar, "field 'mIvUserAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
    target.mTvCreateTime = finder.castView(view, R.id.tv_create_time, "field 'mTvCreateTime'");
  }

  /**
   * Drops all four view references until the next bind.
   */
  @Override public void unbind(T target) {
    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mTvContent = null;
    target.mTvCreateTime = null;
  }
}
