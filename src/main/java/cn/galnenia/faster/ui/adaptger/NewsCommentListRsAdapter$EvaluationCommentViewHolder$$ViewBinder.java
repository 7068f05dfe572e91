/*
 * Fills the four view fields of an evaluation comment row holder by finding each child view by id
 * and casting it to the field's type, and sets them back to null on unbind. The quoted field name
 * in each call is the label the finder uses when reporting a missing view or a failed cast, so
 * both lookups for one field carry the same text.
 */
package cn.galnenia.faster.ui.adaptger;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galnenia.faster.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewsCommentListRsAdapter$EvaluationCommentViewHolder$$ViewBinder<T extends NewsCommentListRsAdapter.EvaluationCommentViewHolder> implements ButterKnife.ViewBinder<T> {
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
   * Releasing all four references means the holder no longer keeps the row's views after
   * unbinding, and any later use of these fields will see null.
   */
  @Override public void unbind(T target) {
    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mTvContent = null;
    target.mTvCreateTime = null;
  }
}
