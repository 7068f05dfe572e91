/*
 * Binds the five view fields of a NewsCommentActivity from a view source and releases them again.
 * bind looks up each id through the Finder and casts the view to the field's type, so a layout
 * view of a different type fails at bind time. unbind sets every field to null.
 */
package cn.galnenia.faster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.galnenia.faster.R;

public class NewsCommentActivity$$ViewBinder<T extends NewsCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
    target.mRevealBackgroundView = finder.castView(view, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
    // The comment list field is bound from the rv_list id, so the field name and the id differ.
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvComment'");
    target.mRvComment = finder.castView(view, R.id.rv_list, "field 'mRvComment'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
    target.mLlContent = finder.castView(view, R.id.ll_content, "field 'mLlContent'");
  }

  @Override public void unbind(T target) {
    target.mRevealBackgroundView = null;
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mRvComment = null;
    target.mLlContent = null;
  }
}
