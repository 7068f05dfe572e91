/*
 * First step of phone registration: the user types a mobile number, and onClick passes a number
 * that passes Regex.isMobileNO to a MobileCodeRequest built with a callback from initCodeSender.
 * That callback either opens RegisterSecondActivity with the number or opens CodePictureDialog for
 * an image code, and result code 1 from that dialog also leads to RegisterSecondActivity. onCreate
 * sets the layout, then initToolbar binds the views and calls initViews, which creates codeSender
 * before any click can reach it. The activity registers on the default EventBus in onStart,
 * unregisters in onDestroy, and finishes when RegisterSecondActivity posts EmptyMarkerF after a
 * successful registration.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.Constant;
import com.android.baseapp.event.EmptyMarkerF;
import com.android.baseapp.follow.MobileCodeRequest;
import com.android.baseapp.payment.ViewCallback;
import com.android.baseapp.utils.Regex;
import com.android.baseapp.utils.ToastUtil;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.SoftInputUtil;

import de.greenrobot.event.EventBus;

/**
 * 注册界面.
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Created in initCodeSender during onCreate and used by the next button in onClick, so it must
     * exist before that button can be clicked.
     */
    private MobileCodeRequest codeSender;
    // 获取验证码
    private TextView nextBtn, loginTv;
    private TextView protocolTv, backTv;

    /**
     * Holds the mobile number for every path out of this screen; each path reads it again and
     * trims it, so later edits are always picked up.
     */
    private EditText phoneEt;

    /**
     * Must run after setContentView, or findViewById finds no views; all four clickable views
     * share onClick, which tells them apart by id.
     */
    private void initToolbar() {
        phoneEt = (EditText) findViewById(R.id.phone_number);
        nextBtn = (TextView) findViewById(R.id.next);
        protocolTv = (TextView) findViewById(R.id.protecl_tv);
        loginTv = (TextView) findViewById(R.id.login);
        backTv = (TextView) findViewById(R.id.back);

        nextBtn.setOnClickListener(this);
        backTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        protocolTv.setOnClickListener(this);
        initViews();
    }

    private void initViews() {
        hideActionBar();
        // The login string resource is parsed as HTML, so any markup inside it is shown as styled
        // text.
        loginTv.setText(Html.fromHtml(getString(R.string.reg_login)));
        initCodeSender();
    }

    private void initCodeSender() {
        // onLoading moves on to the second step, onLoaded asks for an image code first, and
        // onError does nothing, which leaves the user on this screen.
        ViewCallback callback = new ViewCallback() {
            @Override
            public void onLoading() {
                String mobile = phoneEt.getText().toString().trim();
                Intent registerIntent = new Intent(RegisterActivity.this, RegisterSecondActivity.class);
                // RegisterSecondActivity reads the number back under "mMobile", so the key must
                // match on both sides.
                registerIntent.putExtra("mMobile", mobile);
                startActivity(registerIntent);
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onLoaded() {
                Intent pictureCodeIntent = new Intent(RegisterActivity.this, CodePictureDialog.class);
                pictureCodeIntent.putExtra("mobile", phoneEt.getText().toString().trim());
                pictureCodeIntent.putExtra("type", Constant.GetCodeType.REG.getName());
                // Request code 0; onActivityResult switches only on the result code and never
                // checks this value.
                RegisterActivity.this.startActivityForResult(pictureCodeIntent, 0);
            }
        };
        codeSender = new MobileCodeRequest(RegisterActivity.this, callback);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 continues to the second step with the current field text, as onLoading
        // does; any other result code leaves the user on this screen.
        switch (resultCode) {
        case 1:
            String mobile = phoneEt.getText().toString().trim();
            Intent registerIntent = new Intent(RegisterActivity.this, RegisterSecondActivity.class);
            registerIntent.putExtra("mMobile", mobile);
            startActivity(registerIntent);
            break;

        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the default back handling closes the screen.
        SoftInputUtil.closeSoftInput(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.next:
            String mobile = phoneEt.getText().toString().trim();
            if (Regex.isMobileNO(mobile)) {
                // The first argument is an empty string, and the registration type name is the
                // same value the image-code dialog receives.
                codeSender.sendCode("", mobile, Constant.GetCodeType.REG.getName());
            } else {
                ToastUtil.showToast("请输入正确的手机号码");
            }
            break;
        case R.id.back:
            SoftInputUtil.closeSoftInput(this);
            finish();
            break;
        case R.id.login:
            // Finishing after the redirect keeps this screen off the back stack, so back from
            // login does not return here.
            IntentUtil.redirect(RegisterActivity.this, LoginActivity.class, null);
            SoftInputUtil.closeSoftInput(this);
            finish();
            break;
        case R.id.protecl_tv:
            Bundle bundle1 = new Bundle();
            // The WebView screen gets the registration agreement URL and the title "user
            // registration agreement".
            bundle1.putString(Constant.KeyStatus.KEY.value, AppConfig.HelpUrls.registerUrl);
            bundle1.putString(Constant.KeyStatus.TITLE.value, "用户注册协议");
            IntentUtil.redirect(this, WebViewActivity.class, bundle1);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_phone_reg);
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the conditional register call in onStart.
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * 关闭自己.
     * 
     * @param object 关闭标记
     */
    public void onEvent(EmptyMarkerF object) {
        // Runs when EmptyMarkerF is posted on the default bus, which RegisterSecondActivity does
        // after a successful registration, so the first step closes too.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run many times during one lifetime while onDestroy unregisters once, so the
        // check stops a second register call for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
