/*
 * Binds the five views of the tag news list screen (toolbar, recycler list, reveal background, app
 * bar layout and content container) onto the activity's fields, and nulls the same five fields on
 * unbind so the activity stops holding them.
 */
package cn.galnenia.faster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.galnenia.faster.R;

public class TagsNewsListActivity$$ViewBinder<T extends cn.galnenia.faster.ui.activity.TagsNewsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up by id in the source and cast to its field's type. A missing id fails
    // the bind, and the message names the field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
    view = finder.findRequiredView(source, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
    target.mRevealBackgroundView = finder.castView(view, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
    target.mLlContent = finder.castView(view, R.id.ll_content, "field 'mLlContent'");
  }

  /**
   * Clearing every bound field lets the views be released once the activity unbinds.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mRvList = null;
    target.mRevealBackgroundView = null;
    target.mAppBarLayout = null;
    target.mLlContent = null;
  }
}
