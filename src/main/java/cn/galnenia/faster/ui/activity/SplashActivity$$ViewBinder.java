/*
 * Binds the splash screen's market logo and ad cover views onto the activity's fields, and nulls
 * both fields again on unbind.
 */
package cn.galnenia.faster.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.galnenia.faster.R;

public class SplashActivity$$ViewBinder<T extends cn.galnenia.faster.ui.activity.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the quoted
    // field name appears in that failure message.
    view = finder.findRequiredView(source, R.id.iv_market_logo, "field 'mIvMarketLogo'");
    target.mIvMarketLogo = finder.castView(view, R.id.iv_market_logo, "field 'mIvMarketLogo'");
    view = finder.findRequiredView(source, R.id.iv_ad_cover, "field 'mIvAdCover'");
    target.mIvAdCover = finder.castView(view, R.id.iv_ad_cover, "field 'mIvAdCover'");
  }

  @Override public void unbind(T target) {
    target.mIvMarketLogo = null;
    target.mIvAdCover = null;
  }
}
