/*
 * Asks for the permissions passed in the launching intent, then finishes with a result code. It
 * returns PERMISSIONS_GRANTED when none are missing or all are allowed, and PERMISSIONS_DENIED
 * when the user quits from the missing-permission dialog. The check runs in onResume rather than
 * onCreate, so it runs again when the user comes back from the system settings page. requireCheck
 * gates it so each request is made once.
 */
package com.android.baseapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.android.baseapp.activity.BaseActivity;
import com.android.baseapp.utils.DialogUtil;

/**
 * 申请权限的页面：申请extra里的权限，全部允许返回0，用户选择退出返回1
 */
public class PermissionsActivity extends BaseActivity {
    /**
     * Result codes handed to setResult for the activity that started this one.
     */
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "com.example.permission.extra_permission";
    private static final int PERMISSION_REQUEST_CODE = 0;
    private PermissionChecker checker;
    /**
     * False while the missing-permission dialog or the settings page is up, so onResume does not
     * ask again over it.
     */
    private boolean requireCheck = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        checker = new PermissionChecker(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (requireCheck) {
            // A string array stored in the intent under EXTRA_PERMISSIONS.
            String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            // A missing extra counts as nothing denied, so the activity finishes at once as
            // granted.
            if (permissions != null && checker.anyDenied(permissions)) {
                // Cleared before asking, so the onResume that follows the system permission prompt
                // does not start a second request over it.
                requireCheck = false;
                // The callback's two branches decide the outcome: onGranted finishes as granted,
                // and onDenied shows the dialog that offers quit or settings.
                requestPermissions(this, permissions, "请允许应用获取所需权限", PERMISSION_REQUEST_CODE, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        allPermissionsGranted();
                    }

                    @Override
                    public void onDenied() {
                        showMissingPermissionDialog();
                    }
                });
            } else {
                allPermissionsGranted();
            }
        }
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    private void showMissingPermissionDialog() {
        final DialogUtil.RecipeDialog dialog = DialogUtil.createCommonDialog(this,
                "当前应用缺少必要权限，请点击“设置”-“权限”打开所需权限", "退出", "设置");
        // Not cancelable, so the only ways out are the two buttons: finish with
        // PERMISSIONS_DENIED, or open the settings page.
        dialog.setCancelable(false);
        dialog.setOtherClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setResult(PERMISSIONS_DENIED);
                finish();
            }
        });
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Set back to true so the onResume after returning from the settings page checks
                // the permissions again, then either finishes as granted or asks once more.
                requireCheck = true;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: URI opens the details page of this app in the system settings.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        dialog.show();
    }
}
