/*
 * An activity shown as a centred, full-width dialog where the user types the code from a picture
 * captcha before a mobile code is sent. The "mobile" and "type" extras go with the typed code to
 * MobileCodeRequest. Its onLoading callback sets result 1 and closes the dialog, and onError loads
 * a fresh captcha. Each refresh evicts the captcha URL from Fresco's caches so a new image is
 * fetched. Window brightness follows a stored "Pattern" flag.
 */
package com.android.baseapp.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.follow.MobileCodeRequest;
import com.android.baseapp.payment.ViewCallback;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.widget.SpHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.util.HashMap;
import java.util.Map;

public class CodePictureDialog extends Activity {

    private EditText codeInput;
    private Button submitButton;
    private SimpleDraweeView captchaImage;
    private ImageView finishImage;
    /**
     * Display density, used to turn the 240 by 75 captcha size into pixels.
     */
    private float density;
    private MobileCodeRequest codeSender;
    private String mobile;
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;

        mobile = getIntent().getStringExtra("mobile");
        type = getIntent().getStringExtra("type");
        setContentView(R.layout.dialog_code_picture);
        // Full width, content height and centre gravity give the activity its dialog look.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);        //width
        getWindow().setGravity(Gravity.CENTER);       //gravity



        // initViews must come before refreshCaptcha, which uses codeInput and captchaImage.
        initViews();

        refreshCaptcha();
        //亮度
        boolean modeState = SpHelper.getBoolean2("Pattern", "value", false);
        setBrightness(modeState);
    }

    private void initViews() {

        finishImage = (ImageView) this.findViewById(R.id.dialog_code_picture_finish_im);
        captchaImage = (SimpleDraweeView) findViewById(R.id.dialog_code_picture_finish_sdv);
        codeInput = (EditText) findViewById(R.id.dialog_code_picture_finish_ed);
        submitButton = (Button) findViewById(R.id.dialog_code_picture_finish_bt);
        // The sender is created before any submit tap can call it.
        initCaptchaSender();

        finishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //提交验证码
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode();
            }
        });

        // Tapping the image loads a new captcha.
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCaptcha();
            }
        });
    }

    /**
     * 设置亮度
     *
     * @param nightMode
     */

    private void setBrightness(boolean nightMode) {
        try {
            Window mWindow = getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            applyBrightness(nightMode, lp, mWindow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0.1f sets a low fixed brightness. -1.0f is WindowManager's "no override" value, so the
     * system brightness applies.
     */
    private void applyBrightness(boolean nightMode,
                                 WindowManager.LayoutParams lp, Window mWindow) {
        if (nightMode) {
            lp.screenBrightness = 0.1f;
        } else {
            lp.screenBrightness = -1.0f;
        }
        mWindow.setAttributes(lp);
    }


    /**
     * Blank input shows a prompt and sends nothing.
     */
    private void submitCode() {
        String code = codeInput.getText().toString().trim();
        if (code.trim().equals("")) {
            ToastUtil.showToast("请输入验证码");
        } else {
            codeSender.sendCode(code, mobile, type);
        }
    }

    private void initCaptchaSender() {
        // onLoading returns result 1 and closes the dialog, onError shows a fresh captcha so the
        // user retries, and onLoaded does nothing.
        ViewCallback callback = new ViewCallback() {
            @Override
            public void onLoading() {
                CodePictureDialog.this.setResult(1);
                CodePictureDialog.this.finish();
            }

            @Override
            public void onError(String error) {
                refreshCaptcha();
            }

            @Override
            public void onLoaded() {
            }

        };
        codeSender = new MobileCodeRequest(this, callback);
    }


    private void refreshCaptcha() {
        // Old input is cleared because it won't match the new image.
        codeInput.setText("");
        Map<String, String> par = new HashMap<String, String>();
        String mImageUrl = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Passport/Account/sendImgCode", par);
        final ImagePipeline mImagePipeline = Fresco.getImagePipeline();
        // The URL never changes, so without these evictions Fresco would show the cached old image
        // instead of downloading a new one.
        mImagePipeline.evictFromMemoryCache(Uri.parse(mImageUrl));
        mImagePipeline.evictFromDiskCache(Uri.parse(mImageUrl));
        mImagePipeline.evictFromCache(Uri.parse(mImageUrl));
        captchaImage.setImageURI(Uri.parse(mImageUrl));
        captchaImage.refreshDrawableState();
        // Example: density 2.0 gives a 480 by 150 pixel image.
        float cut = 240 * density;
        float cutHeight = 75 * density;
        captchaImage.setMaxWidth((int) cut);
        captchaImage.setMinimumWidth((int) cut);
        captchaImage.setMinimumHeight((int) cutHeight);
        captchaImage.setMaxHeight((int) cutHeight);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the input reference when the activity is destroyed.
        if (codeInput != null) {
            codeInput = null;
        }

    }
}
