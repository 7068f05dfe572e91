/*
 * Registration screen that reads an email, nickname, password and confirmation, validates them
 * locally in a fixed order, and posts the first three as form data to the registration endpoint.
 * The server replies with the same LoginResponse shape that login uses, so a successful
 * registration also signs the user in. The returned user goes into Global.user and the app cache,
 * a UserChangeEvent is posted on the shared bus, and the hosting activity closes.
 */
package cn.galnenia.faster.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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

public class RegisterFragment extends BaseFragment {
    @Bind(R.id.et_email)
    EditText mEtEmail;
    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.et_cfm_password)
    EditText mEtCfmPassword;
    @Bind(R.id.btn_reg)
    Button mBtnReg;
    @Bind(R.id.et_nickname)
    EditText mEtNickname;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register,container,false);
        // Fields are bound here and released in onDestroyView, so regAction can only be reached
        // while they are set.
        ButterKnife.bind(this, view);
        return view;
    }





    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_reg)
    public void regAction(){
        String email = mEtEmail.getText().toString();
        String nickname = mEtNickname.getText().toString();
        String password = mEtPassword.getText().toString();
        String cfPwd = mEtCfmPassword.getText().toString();

        // The checks stop at the first failure and show one toast. For example, a valid email with
        // an empty nickname and an empty password reports only the missing nickname, because the
        // nickname checks come before the password checks.
        if(StringUtils.isEmpty(email)){
            toast("请输入E-Mail");
        }else if(!FormVerifyUtils.checkEmail(email)){
            toast("E-Mail不合法");
        }else if(StringUtils.isEmpty(nickname)){
            toast("请输入昵称");
        }else if(!FormVerifyUtils.checkUserName(nickname)){
            toast("请输入3-30的昵称");
        }else if(StringUtils.isEmpty(password)){
            toast("请输入密码");
        }else if(!FormVerifyUtils.checkPassword(password)){
            toast("密码不合法");
        }else if(StringUtils.isEmpty(cfPwd)){
            toast("请输入确认密码");
        }else if(!cfPwd.equals(password)){
            toast("两次输入密码不一致");
        }else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("email",email);
            params.addFormDataPart("password",password);
            // The nickname is sent alongside the two fields that login also uses.
            params.addFormDataPart("nickname",nickname);
            HttpRequest.post("http://203.0.113.10:8080/faster/user/reg", params, new IBaseHttpRequestCallback<LoginResponse>(){
                @Override
                public void onStart() {
                    super.onStart();
                    showProgressDialog();
                }

                @Override
                public void onLogicSuccess(LoginResponse loginResponse) {
                    // Unlike login, the success toast shows the server's own message.
                    toast(loginResponse.getMessage());
                    Global.user = loginResponse.getData();
                    // Here the cache write happens before the event and before finish, so code
                    // reacting to UserChangeEvent can already read the cached user as well as
                    // Global.user.
                    AppCacheUtils.getInstance(getActivity()).put("user",loginResponse.getData());
                    AppService.getInstance().getBus().post(new UserChangeEvent());
                    // This is the same guard as in login: it finishes only an activity that is
                    // present and not already finishing.
                    if(getActivity() != null && !getActivity().isFinishing()){
                        getActivity().finish();
                    }
                }

                @Override
                public void onLogicFailure(LoginResponse loginResponse) {
                    toast(loginResponse.getMessage());
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // Transport errors show a fixed network-error string, while onLogicFailure
                    // above shows the server's message.
                    super.onFailure(errorCode, msg);
                    toast(R.string.net_error);
                }

                @Override
                public void onFinish() {
                    // Closes the dialog that was opened in onStart.
                    super.onFinish();
                    dismissProgressDialog();
                }
            });

        }
    }
}
