/*
 * Fills SettingsActvity's six view fields and attaches debounced click handlers to the about row,
 * the logout button and the update row. bind must finish before the activity uses these fields or
 * receives clicks. unbind nulls the fields but leaves the listeners on the views. The quoted
 * strings become ButterKnife's error text when a required id is missing.
 */
package cn.galnenia.faster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnenia.faster.R;

public class SettingsActvity$$ViewBinder<T extends cn.galnenia.faster.ui.activity.SettingsActvity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
    target.mRevealBackgroundView = finder.castView(view, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
    // The about row is both a field and a click target, so its description names both the field
    // and aboutAction.
    view = finder.findRequiredView(source, R.id.ll_about, "field 'mLlAbout' and method 'aboutAction'");
    target.mLlAbout = finder.castView(view, R.id.ll_about, "field 'mLlAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutAction();
      }
    });
    // Taps on the logout button go to logout; the debouncing listener filters rapid repeat taps so
    // a double tap does not call it twice.
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout' and method 'logout'");
    target.mBtnLogout = finder.castView(view, R.id.btn_logout, "field 'mBtnLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
    target.mLlContent = finder.castView(view, R.id.ll_content, "field 'mLlContent'");
    // The update row has no field, only a handler, so it is looked up and never stored on the
    // target.
    view = finder.findRequiredView(source, R.id.ll_update, "method 'checkUpdateAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUpdateAction();
      }
    });
  }

  /**
   * Nothing is cleared for the update row because no field was assigned for it.
   */
  @Override
  public void unbind(T target) {
    target.mRevealBackgroundView = null;
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mLlAbout = null;
    target.mBtnLogout = null;
    target.mLlContent = null;
  }
}
