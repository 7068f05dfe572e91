/*
 * Sets MainActivity's pager and drawer fields from a view source by layout id and casts each view
 * to its field type; unbind nulls both fields.
 */
package cn.galnenia.faster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.galnenia.faster.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, rather than returning null, when the id is absent from the source.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.main_drawer, "field 'mMainDrawer'");
    target.mMainDrawer = finder.castView(view, R.id.main_drawer, "field 'mMainDrawer'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mMainDrawer = null;
  }
}
