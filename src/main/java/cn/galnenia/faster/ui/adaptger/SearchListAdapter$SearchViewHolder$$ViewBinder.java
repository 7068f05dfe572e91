/*
 * Fills the eight view fields of a search result row holder: avatar, user name, cover, title,
 * content, image strip, data block and ad block. Each child is found by id and cast to the field's
 * declared type, including the custom ImageLinearLayout and AdsLinnearLayout widgets. On unbind
 * every field is set back to null.
 */
package cn.galnenia.faster.ui.adaptger;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galnenia.faster.R;
import cn.galnenia.faster.ui.widget.AdsLinnearLayout;
import cn.galnenia.faster.ui.widget.ImageLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchListAdapter$SearchViewHolder$$ViewBinder<T extends SearchListAdapter.SearchViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'");
    target.mIvUserAvatar = finder.castView(view, R.id.iv_user_avatar, "field 'mIvUserAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mIvCover'");
    target.mIvCover = finder.castView(view, R.id.iv_cover, "field 'mIvCover'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    // The image strip field must be an ImageLinearLayout, so the view under this id has to be of
    // that custom type for the cast to succeed.
    view = finder.findRequiredView(source, R.id.ill_images, "field 'mIllImages'");
    target.mIllImages = finder.castView(view, R.id.ill_images, "field 'mIllImages'");
    view = finder.findRequiredView(source, R.id.ll_data, "field 'mLlData'");
    target.mLlData = finder.castView(view, R.id.ll_data, "field 'mLlData'");
    // The ad block is located here as well, so every row layout must contain it even when the row
    // shows a news or evaluation item.
    view = finder.findRequiredView(source, R.id.lv_ads, "field 'mLvAds'");
    target.mLvAds = finder.castView(view, R.id.lv_ads, "field 'mLvAds'");
  }

  /**
   * Clearing all eight fields stops the holder from referring to the row's views once it has been
   * unbound.
   */
  @Override public void unbind(T target) {
    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mIvCover = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mIllImages = null;
    target.mLlData = null;
    target.mLvAds = null;
  }
}
