/*
 * Runs the first step of the privacy-consent flow. It records the screen size on JiaHeApp, then
 * either forwards straight to WelcomeActivity when the stored "Agre" flag is true, or shows the
 * agreement text with agree and disagree buttons. Agreeing, either directly or from the disagree
 * confirmation dialog, stores the flag and opens a permission dialog. Skipping that dialog, or
 * having every listed permission already granted, leads to WelcomeActivity; otherwise
 * PermissionsActivity is started for a result, and whatever it returns, onActivityResult forwards
 * to WelcomeActivity. Refusing in the confirmation dialog stores false and kills the process.
 */
package com.android.baseapp.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.Constant;
import com.android.baseapp.fragment.PermissionChecker;
import com.android.baseapp.fragment.PermissionsActivity;
import com.android.baseapp.utils.DialogUtil;
import com.android.baseapp.widget.SpHelper;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.PhoneInfoUtil;

public class PrivacyAgreementActivity extends BaseActivity {
    private TextView contentView;
    private TextView disagreeButton;
    private TextView agreeButton;
    private String agreementText;
    /**
     * Request code for PermissionsActivity; onActivityResult does not check it.
     */
    private final int requestCode = 0;
    /**
     * This set is both checked with anyDenied and handed to PermissionsActivity, so adding a
     * permission here makes the check and the request include it.
     */
    final String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private PermissionChecker permissionHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper = new PermissionChecker(this);
        DisplayMetrics display = PhoneInfoUtil.getScreenPix(this);
        // Set before the consent check, so the screen size is recorded on every launch, including
        // one that forwards immediately.
        JiaHeApp.screenSize.setWidth(display.widthPixels);
        JiaHeApp.screenSize.setHeight(display.heightPixels);
        // getBoolean2 defaults to false here, so a first launch with nothing stored shows the
        // agreement.
        if (SpHelper.getBoolean2("PrivacyAgreement", "Agre", false)) { // 当已经同意时，直接跳转
            IntentUtil.redirect(this, WelcomeActivity.class, new Bundle());
            finish();
        } else {
            initFullScreen();
            setContentView(R.layout.activity_privacy_agreement);
            contentView = findViewById(R.id.tv_content);
            disagreeButton = findViewById(R.id.tv_disagree);
            agreeButton = findViewById(R.id.tv_agree);
            agreementText = getResources().getString(R.string.privacy_agreement);
            setupAgreementText();

            disagreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A second chance rather than an immediate exit. The OK button ("同意并使用")
                    // accepts and follows the same path as the agree button, while the other
                    // button ("不同意退出") quits.
                    final DialogUtil.RecipeDialog dialog = DialogUtil.createCommonDialog(PrivacyAgreementActivity.this, "不同意将无法使用我们的产品和服务，并会退出APP", "不同意退出", "同意并使用");
                    dialog.show();
                    dialog.setOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The flag is saved before the permission dialog, so the next launch
                            // skips this screen even if the permission step is left unfinished.
                            SpHelper.putBoolean("PrivacyAgreement", "Agre", true);
                            dialog.dismiss();
                            DialogUtil.createPermissionDialog(PrivacyAgreementActivity.this, new DialogUtil.OnClickListener() {
                                @Override
                                public void setOnClickListener(boolean isSkip) {
                                    if (isSkip) {
                                        IntentUtil.redirect(PrivacyAgreementActivity.this, WelcomeActivity.class, new Bundle());
                                        finish();
                                    } else {
                                        // Only when a permission is denied is
                                        // PermissionsActivity opened. Otherwise the user goes on
                                        // to Welcome immediately.
                                        if (permissionHelper.anyDenied(permissions)) {
                                            startPermissionRequest();
                                        } else {
                                            IntentUtil.redirect(PrivacyAgreementActivity.this, WelcomeActivity.class, new Bundle());
                                            finish();
                                        }
                                    }
                                }
                            }).show();
                        }
                    });
                    dialog.setOtherClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Writes false explicitly, then finish() followed by killProcess ends
                            // the whole app, not just this activity.
                            SpHelper.putBoolean("PrivacyAgreement", "Agre", false);
                            dialog.dismiss();
                            finish();
                            Process.killProcess(Process.myPid());
                        }
                    });
                }
            });

            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Same sequence as the confirmation dialog's OK button; a change to one path
                    // should be mirrored in the other.
                    SpHelper.putBoolean("PrivacyAgreement", "Agre", true);
                    DialogUtil.createPermissionDialog(PrivacyAgreementActivity.this, new DialogUtil.OnClickListener() {
                        @Override
                        public void setOnClickListener(boolean isSkip) {
                            if (isSkip) {
                                IntentUtil.redirect(PrivacyAgreementActivity.this, WelcomeActivity.class, new Bundle());
                                finish();
                            } else {
                                if (permissionHelper.anyDenied(permissions)) {
                                    startPermissionRequest();
                                } else {
                                    IntentUtil.redirect(PrivacyAgreementActivity.this, WelcomeActivity.class, new Bundle());
                                    finish();
                                }
                            }
                        }
                    }).show();
                }
            });
        }
    }

    private void startPermissionRequest() {
        Intent intent = new Intent(this, PermissionsActivity.class);
        // The full permission list is passed in, not only the denied ones.
        intent.putExtra("com.example.permission.extra_permission", permissions);
        ActivityCompat.startActivityForResult(PrivacyAgreementActivity.this, intent, requestCode, null);
    }

    private void setupAgreementText() {
        SpannableStringBuilder builder = new SpannableStringBuilder(agreementText);
        // All spans cover characters 83 to 90, since end index 91 is exclusive. The
        // privacy_agreement string must be at least 91 characters long or setSpan throws
        // IndexOutOfBoundsException. AbsoluteSizeSpan(30) sets the size to 30 pixels.
        builder.setSpan(new AbsoluteSizeSpan(30), 83, 91, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#de2c2c")), 83, 91, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan_store = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Bundle bundle = new Bundle();
                // Opens the help page in WebViewActivity with an empty title.
                bundle.putString(Constant.KeyStatus.KEY.value, "https://m.appsite.example/help/register.php");
                bundle.putString(Constant.KeyStatus.TITLE.value, "");
                IntentUtil.redirect(PrivacyAgreementActivity.this, WebViewActivity.class, bundle);
            }
        };
        //设置高亮部分
        builder.setSpan(clickableSpan_store, 83, 91, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        UnderlineSpan underlineSpan = new UnderlineSpan();
        ClickableSpan clickableSpan_privacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#de2c2c"));
                ds.setUnderlineText(true);    //设置下划线
            }
        };
        builder.setSpan(clickableSpan_privacy, 83, 91, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would receive no taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // After the text is set, the highlight colour is made fully transparent so a tapped link
        // shows no background tint.
        contentView.setText(builder);
        // 设置点击之后文字背景变色的问题
        contentView.setHighlightColor(Color.parseColor("#00000000"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentUtil.redirect(PrivacyAgreementActivity.this, WelcomeActivity.class, new Bundle());
        finish();
    }
}
