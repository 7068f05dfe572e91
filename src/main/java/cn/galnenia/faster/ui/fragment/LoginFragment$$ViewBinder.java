/*
 * Binds LoginFragment's six view fields to views in the inflated layout, wires its click handlers,
 * and clears the fields again. LoginFragment calls bind from onCreateView and unbind from
 * onDestroyView. The fields are therefore set only while the fragment's view exists, and the
 * fragment keeps no references to a discarded view hierarchy.
 */
package cn.galnenia.faster.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnenia.faster.R;

import com.rey.material.widget.Button;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the quoted field when the id is absent, so
    // every one of these ids must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'mTvForgetPwd'");
    target.mTvForgetPwd = finder.castView(view, R.id.tv_forget_pwd, "field 'mTvForgetPwd'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'loginAction'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    // The listener goes on the same view that was just cast to mBtnLogin. The debouncing wrapper
    // filters rapid repeat taps, so a burst of taps starts one login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginAction();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qq_login, "field 'mTvQqLogin' and method 'otherLoginAction'");
    target.mTvQqLogin = finder.castView(view, R.id.tv_qq_login, "field 'mTvQqLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.otherLoginAction();
      }
    });
    // The QQ and Weibo views both route to the same otherLoginAction handler.
    view = finder.findRequiredView(source, R.id.tv_weibo_login, "field 'mTvWeiboLogin' and method 'otherLoginAction'");
    target.mTvWeiboLogin = finder.castView(view, R.id.tv_weibo_login, "field 'mTvWeiboLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.otherLoginAction();
      }
    });
    view = finder.findRequiredView(source, R.id.et_email, "field 'mEtEmail'");
    target.mEtEmail = finder.castView(view, R.id.et_email, "field 'mEtEmail'");
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mEtPassword = null;
    target.mTvForgetPwd = null;
    target.mBtnLogin = null;
    target.mTvQqLogin = null;
    target.mTvWeiboLogin = null;
    target.mEtEmail = null;
  }
}
