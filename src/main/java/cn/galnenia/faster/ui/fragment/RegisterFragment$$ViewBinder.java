/*
 * Binds RegisterFragment's four input fields and its register button to views in the inflated
 * layout, wires the button to regAction, and nulls the fields in unbind. The fragment calls bind
 * from onCreateView and unbind from onDestroyView, so the fields are valid only between those
 * calls.
 */
package cn.galnenia.faster.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnenia.faster.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a layout missing one of these ids makes bind fail with a message
    // that names the quoted field.
    view = finder.findRequiredView(source, R.id.et_email, "field 'mEtEmail'");
    target.mEtEmail = finder.castView(view, R.id.et_email, "field 'mEtEmail'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.et_cfm_password, "field 'mEtCfmPassword'");
    target.mEtCfmPassword = finder.castView(view, R.id.et_cfm_password, "field 'mEtCfmPassword'");
    view = finder.findRequiredView(source, R.id.btn_reg, "field 'mBtnReg' and method 'regAction'");
    target.mBtnReg = finder.castView(view, R.id.btn_reg, "field 'mBtnReg'");
    // The debouncing listener drops rapid repeat taps, so a burst of clicks sends one registration
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.regAction();
      }
    });
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'mEtNickname'");
    target.mEtNickname = finder.castView(view, R.id.et_nickname, "field 'mEtNickname'");
  }

  /**
   * Only the fields are nulled; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.mEtEmail = null;
    target.mEtPassword = null;
    target.mEtCfmPassword = null;
    target.mBtnReg = null;
    target.mEtNickname = null;
  }
}
