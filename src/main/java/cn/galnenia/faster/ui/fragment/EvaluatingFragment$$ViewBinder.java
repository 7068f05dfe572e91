/*
 * Wires EvaluatingFragment's views. bind looks up the floating button and the list in the given
 * source, stores them in the target's fields and routes button clicks to onFabAction. unbind
 * clears those fields again.
 */
package cn.galnenia.faster.ui.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnenia.faster.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class EvaluatingFragment$$ViewBinder<T extends EvaluatingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fab, "field 'mFab' and method 'onFabAction'");
    target.mFab = finder.castView(view, R.id.fab, "field 'mFab'");
    // The debouncing listener drops taps that arrive right after an accepted one, so a quick
    // double tap calls onFabAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields releases the destroyed views; the fragment reaches this through
    // ButterKnife.unbind in onDestroyView.
    target.mFab = null;
    target.mRvList = null;
  }
}
