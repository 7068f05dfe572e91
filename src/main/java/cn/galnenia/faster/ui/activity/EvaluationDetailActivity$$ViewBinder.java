/*
 * Connects EvaluationDetailActivity's view fields and click handlers to its inflated layout. bind
 * looks up each view by id in source through the Finder, casts it to the field's declared type and
 * stores it on the target; unbind clears the same fields. Every lookup is required, so bind must
 * run after the layout holding all these ids has been set. The description strings name the field,
 * and the method where there is one, so a missing view is reported by name.
 */
package cn.galnenia.faster.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnenia.faster.R;

/**
 * T is bound to EvaluationDetailActivity so the package-private fields and the click methods can
 * be reached directly on target.
 */
public class EvaluationDetailActivity$$ViewBinder<T extends EvaluationDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each lookup is followed at once by its cast and, where
    // needed, its listener, so the order of the pairs does not matter.
    View view;
    view = finder.findRequiredView(source, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
    target.mRevealBackgroundView = finder.castView(view, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.lv_ads, "field 'mLvAds'");
    target.mLvAds = finder.castView(view, R.id.lv_ads, "field 'mLvAds'");
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'");
    target.mIvUserAvatar = finder.castView(view, R.id.iv_user_avatar, "field 'mIvUserAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.ill_images, "field 'mIllImages'");
    target.mIllImages = finder.castView(view, R.id.ill_images, "field 'mIllImages'");
    view = finder.findRequiredView(source, R.id.lv_ads2, "field 'mLvAds2'");
    target.mLvAds2 = finder.castView(view, R.id.lv_ads2, "field 'mLvAds2'");
    view = finder.findRequiredView(source, R.id.lv_comment, "field 'mLvComment'");
    target.mLvComment = finder.castView(view, R.id.lv_comment, "field 'mLvComment'");
    // This description names both the field and allCommentAction because the same view is stored
    // on the target and also receives a click listener.
    view = finder.findRequiredView(source, R.id.tv_all_comment, "field 'mTvAllComment' and method 'allCommentAction'");
    target.mTvAllComment = finder.castView(view, R.id.tv_all_comment, "field 'mTvAllComment'");
    // The listener forwards taps to target, which is captured as final; the debouncing base class
    // drops repeat taps that arrive before an earlier click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.allCommentAction();
      }
    });
    view = finder.findRequiredView(source, R.id.sv_content, "field 'mSvContent'");
    target.mSvContent = finder.castView(view, R.id.sv_content, "field 'mSvContent'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // The divider field is a plain View, so no cast is needed.
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.et_comment, "field 'mEtComment'");
    target.mEtComment = finder.castView(view, R.id.et_comment, "field 'mEtComment'");
    view = finder.findRequiredView(source, R.id.btn_publish_comment, "field 'mBtnPublishComment' and method 'publishComment'");
    target.mBtnPublishComment = finder.castView(view, R.id.btn_publish_comment, "field 'mBtnPublishComment'");
    // Taps on the publish button are forwarded to publishComment through the same debouncing
    // wrapper.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.publishComment();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
    target.mLlContent = finder.castView(view, R.id.ll_content, "field 'mLlContent'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.webview, "field 'mWebview'");
    view = finder.findRequiredView(source, R.id.tv_eval_title, "field 'mTvEvalTitle'");
    target.mTvEvalTitle = finder.castView(view, R.id.tv_eval_title, "field 'mTvEvalTitle'");
    view = finder.findRequiredView(source, R.id.tv_user_name_2, "field 'mTvUserName2'");
    target.mTvUserName2 = finder.castView(view, R.id.tv_user_name_2, "field 'mTvUserName2'");
    view = finder.findRequiredView(source, R.id.tv_eval_date, "field 'mTvEvalDate'");
    target.mTvEvalDate = finder.castView(view, R.id.tv_eval_date, "field 'mTvEvalDate'");
  }

  /**
   * The fields are nulled in the order bind set them, so the target holds no view references
   * afterwards. The click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mRevealBackgroundView = null;
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mLvAds = null;
    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mIllImages = null;
    target.mLvAds2 = null;
    target.mLvComment = null;
    target.mTvAllComment = null;
    target.mSvContent = null;
    target.mDivider = null;
    target.mEtComment = null;
    target.mBtnPublishComment = null;
    target.mLlContent = null;
    target.mWebview = null;
    target.mTvEvalTitle = null;
    target.mTvUserName2 = null;
    target.mTvEvalDate = null;
  }
}
