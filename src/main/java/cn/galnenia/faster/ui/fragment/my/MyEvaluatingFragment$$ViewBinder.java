/*
 * Finds the rv_list and swipe_layout views in the source, casts each to its field's type and
 * assigns mRvList and mSwipeLayout; findRequiredView makes a missing id fail the bind, and unbind
 * nulls both fields.
 */
package cn.galnenia.faster.ui.fragment.my;

import android.view.View;

import butterknife.ButterKnife;

import cn.galnenia.faster.R;

public class MyEvaluatingFragment$$ViewBinder<T extends MyEvaluatingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
        target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
        view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
        target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRvList = null;
        target.mSwipeLayout = null;
    }
}
