/*
 * Wires the four views of a comment row into an
 * EvaluationCommentListAdapter.EvaluationCommentViewHolder and releases them again. bind looks up
 * each id in source and casts the view to the field's declared type. unbind nulls the same four
 * fields, so it only undoes a bind that came first.
 */
package cn.galnenia.faster.ui.adaptger;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galnenia.faster.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EvaluationCommentListAdapter$EvaluationCommentViewHolder$$ViewBinder<T extends EvaluationCommentListAdapter.EvaluationCommentViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails when the id is absent from the row, and the quoted field name is
    // carried into that error.
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'");
    target.mIvUserAvatar = finder.castView(view, R.id.iv_user_avatar, "field 'mIvUserAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
    target.mTvCreateTime = finder.castView(view, R.id.tv_create_time, "field 'mTvCreateTime'");
  }

  @Override
  public void unbind(T target) {

    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mTvContent = null;
    target.mTvCreateTime = null;
  }
}
