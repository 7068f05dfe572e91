/*
 * Login screen that reads an email and a password, checks them locally, and then posts them as
 * form data to the login endpoint. A successful response stores the returned user in Global.user
 * and in the app cache, announces the change with a UserChangeEvent on the shared bus, and closes
 * the hosting activity. ButterKnife fills the view fields only between onCreateView and
 * onDestroyView, and the click handlers rely on that window.
 */
package cn.galnenia.faster.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.finalteam.toolsfinal.AppCacheUtils;
import cn.finalteam.toolsfinal.StringUtils;
import cn.galnenia.faster.AppService;
import cn.galnenia.faster.Global;
import cn.galnenia.faster.R;
import cn.galnenia.faster.event.UserChangeEvent;
import cn.galnenia.faster.http.IBaseHttpRequestCallback;
import cn.galnenia.faster.http.model.LoginResponse;
import cn.galnenia.faster.utils.FormVerifyUtils;

import com.rey.material.widget.Button;

public class LoginFragment extends BaseFragment {
    @Bind(R.id.et_email)
    EditText mEtEmail;
    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.tv_forget_pwd)
    TextView mTvForgetPwd;
    @Bind(R.id.btn_login)
    Button mBtnLogin;
    @Bind(R.id.tv_qq_login)
    TextView mTvQqLogin;
    @Bind(R.id.tv_weibo_login)
    TextView mTvWeiboLogin;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login,container,false);
        // Binding happens before the view is returned, so the click handlers below find non-null
        // fields.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, every bound field is null, and a handler that ran later would throw
        // NullPointerException on mEtEmail.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_login)
    public void loginAction(){
        String email = mEtEmail.getText().toString();
        String password = mEtPassword.getText().toString();
        // The checks run in order and stop at the first failure, so only one toast shows. For
        // example, an empty email with an invalid password reports only the missing email.
        if(StringUtils.isEmpty(email)){
            toast("请输入E-Mail");
        }else if(!FormVerifyUtils.checkEmail(email)){
            toast("E-Mail不合法");
        }else if(StringUtils.isEmpty(password)){
            toast("请输入密码");
        }else if(!FormVerifyUtils.checkPassword(password)){
            toast("密码不合法");
        }else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("email",email);
            params.addFormDataPart("password",password);
            HttpRequest.post("http://203.0.113.10:8080/faster/user/login", params, new IBaseHttpRequestCallback<LoginResponse>(){
                @Override
                public void onStart() {
                    super.onStart();
                    // The progress dialog opened here is paired with dismissProgressDialog in
                    // onFinish below.
                    showProgressDialog();
                }

                @Override
                public void onLogicSuccess(LoginResponse loginResponse) {
                    toast("登录成功");
                    // Global.user is set before the event is posted, so subscribers that read it
                    // see the new user.
                    Global.user = loginResponse.getData();
                    AppService.getInstance().getBus().post(new UserChangeEvent());
                    // The null and isFinishing check avoids finishing an activity that is already
                    // gone or already closing.
                    if(getActivity() != null && !getActivity().isFinishing()){
                        getActivity().finish();
                    }
                    // Persists the same user under the cache key "user", which is the same key
                    // RegisterFragment writes.
                    AppCacheUtils.getInstance(getActivity()).put("user",loginResponse.getData());
                }

                @Override
                public void onLogicFailure(LoginResponse loginResponse) {
                    toast(loginResponse.getMessage());
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    toast(R.string.net_error);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressDialog();
                }
            });

        }
    }

    /**
     * The QQ and Weibo logins share this handler, which only shows a not-yet-available toast.
     */
    @OnClick({R.id.tv_qq_login,R.id.tv_weibo_login})
    public void otherLoginAction(){
        toast("暂未开放");
    }
}
