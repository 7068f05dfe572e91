/*
 * Fills the four view fields of an ImageViewPagerActivity from a view source and clears them
 * again. bind looks up each view by its layout id through the Finder and casts it to the field's
 * declared type. unbind sets all four fields back to null, so the fields hold views only between
 * the two calls.
 */
package cn.galnenia.faster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.galnenia.faster.R;

public class ImageViewPagerActivity$$ViewBinder<T extends ImageViewPagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field, and the Finder uses it when it reports a
    // missing or wrongly typed view.
    view = finder.findRequiredView(source, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
    target.mRevealBackgroundView = finder.castView(view, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
  }

  @Override public void unbind(T target) {
    target.mRevealBackgroundView = null;
    target.mViewpager = null;
    target.mToolbar = null;
    target.mAppBarLayout = null;
  }
}
