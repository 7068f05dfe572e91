/*
 * Fills SearchActivity's five view fields from the inflated layout and sends debounced taps on the
 * search icon to searchAction. bind must run before the activity touches any of these fields, and
 * unbind nulls them so the activity drops its view references. The quoted strings are the
 * descriptions ButterKnife puts in its error when a required id is missing from the layout.
 */
package cn.galnenia.faster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnenia.faster.R;

public class SearchActivity$$ViewBinder<T extends cn.galnenia.faster.ui.activity.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
    target.mRevealBackgroundView = finder.castView(view, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
    target.mLlContent = finder.castView(view, R.id.ll_content, "field 'mLlContent'");
    view = finder.findRequiredView(source, R.id.et_keyword, "field 'mEtKeyword'");
    target.mEtKeyword = finder.castView(view, R.id.et_keyword, "field 'mEtKeyword'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'searchAction'");
    target.mIvSearch = finder.castView(view, R.id.iv_search, "field 'mIvSearch'");
    // A debouncing listener filters rapid repeat taps, so a double tap does not start two
    // searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchAction();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the view.
   */
  @Override
  public void unbind(T target) {
    target.mRevealBackgroundView = null;
    target.mRvList = null;
    target.mLlContent = null;
    target.mEtKeyword = null;
    target.mIvSearch = null;
  }
}
