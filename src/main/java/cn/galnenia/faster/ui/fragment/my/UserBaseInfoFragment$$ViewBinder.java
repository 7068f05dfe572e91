/*
 * Connects UserBaseInfoFragment to its inflated layout. bind looks up twelve views by resource id,
 * casts each to the type of its matching field and stores it on the target. It also wires click
 * listeners on five of the row containers to the fragment's action methods, and unbind clears the
 * same fields again. ButterKnife.bind in the fragment's onCreateView drives bind, and
 * ButterKnife.unbind in onDestroyView drives unbind, so the fields are non-null only between those
 * two calls.
 */
package cn.galnenia.faster.ui.fragment.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnenia.faster.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserBaseInfoFragment$$ViewBinder<T extends UserBaseInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that error, so a layout missing a view stops binding at once rather than leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.ll_avatar, "field 'mLlAvatar' and method 'avatarAction'");
    target.mLlAvatar = finder.castView(view, R.id.ll_avatar, "field 'mLlAvatar'");
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a quick double tap cannot open two pickers or dialogs. It calls through the final target
    // that was passed to bind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.avatarAction();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_email, "field 'mTvEmail'");
    target.mTvEmail = finder.castView(view, R.id.tv_email, "field 'mTvEmail'");
    // The email row is bound as a field only and gets no click listener, so the email value cannot
    // be edited from this screen.
    view = finder.findRequiredView(source, R.id.ll_email, "field 'mLlEmail'");
    target.mLlEmail = finder.castView(view, R.id.ll_email, "field 'mLlEmail'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickname'");
    target.mTvNickname = finder.castView(view, R.id.tv_nickname, "field 'mTvNickname'");
    view = finder.findRequiredView(source, R.id.ll_nickname, "field 'mLlNickname' and method 'nicknameAction'");
    target.mLlNickname = finder.castView(view, R.id.ll_nickname, "field 'mLlNickname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nicknameAction();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'mTvRemark'");
    target.mTvRemark = finder.castView(view, R.id.tv_remark, "field 'mTvRemark'");
    view = finder.findRequiredView(source, R.id.ll_remark, "field 'mLlRemark' and method 'remarkAction'");
    target.mLlRemark = finder.castView(view, R.id.ll_remark, "field 'mLlRemark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.remarkAction();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'");
    target.mTvSex = finder.castView(view, R.id.tv_sex, "field 'mTvSex'");
    view = finder.findRequiredView(source, R.id.ll_sex, "field 'mLlSex' and method 'sexAction'");
    target.mLlSex = finder.castView(view, R.id.ll_sex, "field 'mLlSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sexAction();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'mTvMobile'");
    target.mTvMobile = finder.castView(view, R.id.tv_mobile, "field 'mTvMobile'");
    view = finder.findRequiredView(source, R.id.ll_mobile, "field 'mLlMobile' and method 'mobileAction'");
    target.mLlMobile = finder.castView(view, R.id.ll_mobile, "field 'mLlMobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mobileAction();
      }
    });
  }

  /**
   * Sets every bound field back to null so the fragment keeps no reference to the destroyed view
   * tree. The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mIvAvatar = null;
    target.mLlAvatar = null;
    target.mTvEmail = null;
    target.mLlEmail = null;
    target.mTvNickname = null;
    target.mLlNickname = null;
    target.mTvRemark = null;
    target.mLlRemark = null;
    target.mTvSex = null;
    target.mLlSex = null;
    target.mTvMobile = null;
    target.mLlMobile = null;
  }
}
