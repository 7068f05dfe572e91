/*
 * Fills the five view fields of a related-news row holder: cover image, title, content, data block
 * and ad block. Each child is found by id and cast to the field's type, and the fields are set
 * back to null on unbind. The quoted field name is the label reported if a view is missing or has
 * the wrong type.
 */
package cn.galnenia.faster.ui.adaptger;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galnenia.faster.R;
import cn.galnenia.faster.ui.widget.AdsLinnearLayout;

public class TagsNewsAdapter$TagsNewsViewHolder$$ViewBinder<T extends TagsNewsAdapter.TagsNewsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mIvCover'");
    target.mIvCover = finder.castView(view, R.id.iv_cover, "field 'mIvCover'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.rl_data, "field 'mRlData'");
    // The data block must be a RelativeLayout for this cast to succeed, matching the field's
    // declared type.
    target.mRlData = finder.castView(view, R.id.rl_data, "field 'mRlData'");
    view = finder.findRequiredView(source, R.id.lv_ads, "field 'mLvAds'");
    target.mLvAds = finder.castView(view, R.id.lv_ads, "field 'mLvAds'");
  }

  /**
   * Setting every field to null stops the holder from referring to the row's views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mIvCover = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mRlData = null;
    target.mLvAds = null;
  }
}
