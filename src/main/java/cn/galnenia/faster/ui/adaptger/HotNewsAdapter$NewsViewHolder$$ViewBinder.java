/*
 * Looks up the five views of a hot-news row by id, stores them in the holder's fields, and clears
 * them on unbind. The holder constructor calls bind through ButterKnife.bind, so the fields are
 * set before the adapter uses them.
 */
package cn.galnenia.faster.ui.adaptger;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galnenia.faster.R;
import cn.galnenia.faster.ui.widget.AdsLinnearLayout;

public class HotNewsAdapter$NewsViewHolder$$ViewBinder<T extends HotNewsAdapter.NewsViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found as required, then cast to its declared type. A missing id or a wrong view
   * type stops binding, and the quoted field name is reported.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mIvCover'");
    target.mIvCover = finder.castView(view, R.id.iv_cover, "field 'mIvCover'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.rl_data, "field 'mRlData'");
    target.mRlData = finder.castView(view, R.id.rl_data, "field 'mRlData'");
    view = finder.findRequiredView(source, R.id.lv_ads, "field 'mLvAds'");
    target.mLvAds = finder.castView(view, R.id.lv_ads, "field 'mLvAds'");
  }

  /**
   * Nulls all five fields so the holder no longer holds the row's views.
   */
  @Override public void unbind(T target) {
    target.mIvCover = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mRlData = null;
    target.mLvAds = null;
  }
}
