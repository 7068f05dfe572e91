/*
 * Looks up the five views of a favorite-news row by id, assigns them to the holder's fields, and
 * nulls them on unbind. The holder constructor runs bind through ButterKnife.bind, so the fields
 * are ready before the adapter binds data.
 */
package cn.galnenia.faster.ui.adaptger;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galnenia.faster.R;
import cn.galnenia.faster.ui.widget.AdsLinnearLayout;

public class FavoriteNewsAdapter$FavNewsViewHolder$$ViewBinder<T extends FavoriteNewsAdapter.FavNewsViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched as required, then cast to its field's type. A missing id or a wrong type
   * stops binding, and the quoted field name appears in the message.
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
   * Drops all five view references; the fields stay null until the next bind.
   */
  @Override public void unbind(T target) {
    target.mIvCover = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mRlData = null;
    target.mLvAds = null;
  }
}
