/*
 * Assigns the six view fields of a LoginActivity from a view source and clears them again. bind
 * finds each view by its layout id through the Finder and casts it to the field's type, in the
 * order the fields are declared. unbind nulls all six fields, after which the activity must not
 * touch them.
 */
package cn.galnenia.faster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.galnenia.faster.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
    target.mRevealBackgroundView = finder.castView(view, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.main_content, "field 'mMainContent'");
    target.mMainContent = finder.castView(view, R.id.main_content, "field 'mMainContent'");
  }

  /**
   * Only the field references are dropped here; the views themselves are left unchanged.
   */
  @Override public void unbind(T target) {
    target.mRevealBackgroundView = null;
    target.mToolbar = null;
    target.mTabs = null;
    target.mAppbar = null;
    target.mContainer = null;
    target.mMainContent = null;
  }
}
