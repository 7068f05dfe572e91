/*
 * Binds CategoryFragment's single container: bind finds the required ll_category view and stores
 * it cast to the field's type, and unbind clears the field.
 */
package cn.galnenia.faster.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import cn.galnenia.faster.R;

public class CategoryFragment$$ViewBinder<T extends CategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_category, "field 'mLlCategory'");
    target.mLlCategory = finder.castView(view, R.id.ll_category, "field 'mLlCategory'");
  }

  @Override public void unbind(T target) {
    target.mLlCategory = null;
  }
}
