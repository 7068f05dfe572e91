/*
 * Fills and clears the toolbar field of a ToolbarFragment: bind looks up the required view by its
 * id and casts it into mToolbar, and unbind sets the field back to null.
 */
package cn.galnenia.faster.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import cn.galnenia.faster.R;

public class ToolbarFragment$$ViewBinder<T extends ToolbarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
