/*
 * Wires WebActivity's five views from the layout. bind finds each required view by id, casts it to
 * its field's type and stores it in the target; unbind sets the same fields back to null. A
 * missing id or a view of another type fails in bind, with the field named in the message.
 */
package cn.galnenia.faster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import cn.galnenia.faster.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
    target.mRevealBackgroundView = finder.castView(view, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
    target.mLlContent = finder.castView(view, R.id.ll_content, "field 'mLlContent'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.webview, "field 'mWebview'");
  }

  /**
   * Only the fields are cleared; the views themselves stay in the activity's hierarchy.
   */
  @Override public void unbind(T target) {
    target.mRevealBackgroundView = null;
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mLlContent = null;
    target.mWebview = null;
  }
}
