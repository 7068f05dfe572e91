/*
 * Looks up the rv_list view in the given source, casts it and stores it in the fragment's mRvList
 * field; unbind sets that field back to null.
 */
package cn.galnenia.faster.ui.fragment.my;

import android.view.View;

import butterknife.ButterKnife;

import cn.galnenia.faster.R;

public class FavoriteFragment$$ViewBinder<T extends FavoriteFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
        target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
    }

    @Override
    public void unbind(T target) {
        target.mRvList = null;
    }
}
