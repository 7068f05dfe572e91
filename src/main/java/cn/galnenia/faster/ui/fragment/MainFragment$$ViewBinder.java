/*
 * Binds MainFragment's tab bar, pager, coordinator and app bar fields after the parent binder has
 * bound the toolbar fragment's own fields, and clears them in the same layered way.
 */
package cn.galnenia.faster.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.galnenia.faster.R;

public class MainFragment$$ViewBinder<T extends MainFragment> extends ToolbarFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // super.bind runs first, so fields declared in ToolbarFragment are set before this subclass's
    // fields.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.main_content, "field 'mMainContent'");
    target.mMainContent = finder.castView(view, R.id.main_content, "field 'mMainContent'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
  }

  @Override public void unbind(T target) {
    // The parent unbind clears the inherited fields; this method clears only the four declared
    // here.
    super.unbind(target);
    target.mTabs = null;
    target.mContainer = null;
    target.mMainContent = null;
    target.mAppbar = null;
  }
}
