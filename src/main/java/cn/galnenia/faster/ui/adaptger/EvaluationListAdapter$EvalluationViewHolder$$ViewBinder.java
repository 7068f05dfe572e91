/*
 * Connects the eight views of an evaluation row to fields of an
 * EvaluationListAdapter.EvalluationViewHolder: avatar, name, content, image strip, title, data
 * container, ad layout and cover. bind finds each id in source and casts it to the field's
 * declared type, including the app's own ImageLinearLayout and AdsLinnearLayout. unbind clears all
 * eight fields to null.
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

public class EvaluationListAdapter$EvalluationViewHolder$$ViewBinder<T extends EvaluationListAdapter.EvalluationViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Each lookup requires the id to be present in the row; a missing id ends binding with an
    // error carrying the quoted field name, and a view of the wrong class fails at castView.
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'");
    target.mIvUserAvatar = finder.castView(view, R.id.iv_user_avatar, "field 'mIvUserAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.ill_images, "field 'mIllImages'");
    target.mIllImages = finder.castView(view, R.id.ill_images, "field 'mIllImages'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.ll_data, "field 'mLlData'");
    target.mLlData = finder.castView(view, R.id.ll_data, "field 'mLlData'");
    view = finder.findRequiredView(source, R.id.lv_ads, "field 'mLvAds'");
    target.mLvAds = finder.castView(view, R.id.lv_ads, "field 'mLvAds'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mIvCover'");
    target.mIvCover = finder.castView(view, R.id.iv_cover, "field 'mIvCover'");
  }

  @Override
  public void unbind(T target) {

    // Nulling the fields drops the holder's references to the row views; mView is not among them
    // and stays set.
    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mTvContent = null;
    target.mIllImages = null;
    target.mTvTitle = null;
    target.mLlData = null;
    target.mLvAds = null;
    target.mIvCover = null;
  }
}
