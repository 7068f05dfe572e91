/*
 * Connects HotListFragment to its inflated layout: bind looks up twelve views by id in the given
 * source and stores each, cast to the field's type, in the matching fragment field, and unbind
 * clears those same fields. ButterKnife.bind and ButterKnife.unbind in the fragment drive these
 * two calls, so the fields are usable only between onCreateView and onDestroyView.
 */
package cn.galnenia.faster.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.galnenia.faster.R;
import cn.galnenia.faster.ui.widget.AdsLinnearLayout;
import cn.galnenia.faster.ui.widget.FixedScrollView;
import cn.galnenia.faster.ui.widget.NoScrollGridView;
import cn.galnenia.faster.ui.widget.banner.SimpleImageBanner;

import com.linearlistview.LinearListView;

public class HotListFragment$$ViewBinder<T extends HotListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sib_banner, "field 'mSibBanner'");
    target.mSibBanner = finder.castView(view, R.id.sib_banner, "field 'mSibBanner'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.lv_hot_news, "field 'mLvHotNews'");
    target.mLvHotNews = finder.castView(view, R.id.lv_hot_news, "field 'mLvHotNews'");
    view = finder.findRequiredView(source, R.id.lv_recomm_info, "field 'mLvRecommInfo'");
    target.mLvRecommInfo = finder.castView(view, R.id.lv_recomm_info, "field 'mLvRecommInfo'");
    view = finder.findRequiredView(source, R.id.lv_new_evaluating, "field 'mLvNewEvaluating'");
    target.mLvNewEvaluating = finder.castView(view, R.id.lv_new_evaluating, "field 'mLvNewEvaluating'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
    target.mLlContent = finder.castView(view, R.id.ll_content, "field 'mLlContent'");
    view = finder.findRequiredView(source, R.id.lv_ads1, "field 'mLvAds1'");
    target.mLvAds1 = finder.castView(view, R.id.lv_ads1, "field 'mLvAds1'");
    view = finder.findRequiredView(source, R.id.lv_ads2, "field 'mLvAds2'");
    target.mLvAds2 = finder.castView(view, R.id.lv_ads2, "field 'mLvAds2'");
    view = finder.findRequiredView(source, R.id.lv_ads3, "field 'mLvAds3'");
    target.mLvAds3 = finder.castView(view, R.id.lv_ads3, "field 'mLvAds3'");
    view = finder.findRequiredView(source, R.id.lv_ads4, "field 'mLvAds4'");
    target.mLvAds4 = finder.castView(view, R.id.lv_ads4, "field 'mLvAds4'");
    view = finder.findRequiredView(source, R.id.gv_hot_tags, "field 'mGvHotTags'");
    target.mGvHotTags = finder.castView(view, R.id.gv_hot_tags, "field 'mGvHotTags'");
    view = finder.findRequiredView(source, R.id.sv_content, "field 'mSvContent'");
    target.mSvContent = finder.castView(view, R.id.sv_content, "field 'mSvContent'");
  }

  @Override
  public void unbind(T target) {
    target.mSibBanner = null;
    target.mSwipeLayout = null;
    target.mLvHotNews = null;
    target.mLvRecommInfo = null;
    target.mLvNewEvaluating = null;
    target.mLlContent = null;
    target.mLvAds1 = null;
    target.mLvAds2 = null;
    target.mLvAds3 = null;
    target.mLvAds4 = null;
    target.mGvHotTags = null;
    target.mSvContent = null;
  }
}
