package com.android.baseapp.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 处理敏感权限的动态申请流程.
 * 
 */
public class PermissionUtil {
    private PermissionUtil() {
    }

    /**
     * 如果权限没有得到授权,请求用户授权,并且跳出提示<br>
     * <code>{@link ActivityCompat#requestPermissions(Activity, String[], int)}
     * </code>
     * 
     */
    public static boolean requestPermissionIfNeed(Activity activity, String permission, CharSequence hint, int requestCode) {
        // Wraps the single permission in an array and uses the multi-permission version.
        return requestPermissionIfNeed(activity, new String[]{permission}, hint, requestCode);
    }

    /**
     * 检查是否获取了敏感权限,没有则申请<br>
     * 
     * @param activity
     *            the host activity
     * @param permissions
     *            all the permissions to check
     * @param hint
     *            when need to request permission to user and need to show hint
     * @param requestCode
     *            the requestcode passed to activity
     * @return true if all permissions is granted, else false
     */
    public static boolean requestPermissionIfNeed(Activity activity, String[] permissions, CharSequence hint, int requestCode) {
        // Only permissions not yet granted are collected, so granted ones are never asked for
        // again.
        ArrayList<String> targets = new ArrayList<>();
        for (String permission:permissions){
            if(ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED){
                targets.add(permission);
            }
        }
        // Returns true when every permission is granted, and also for an empty array.
        if(!targets.isEmpty()){
            String[]deniedPermissions = targets.toArray(new String[targets.size()]);
            for (String permission:deniedPermissions){
                // The hint is shown at most once, and only when the system says a rationale should
                // be shown for at least one denied permission.
                if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)){
                    Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            ActivityCompat.requestPermissions(activity, deniedPermissions, requestCode);
            // false means the answer arrives later through onRequestPermissionsResult with this
            // requestCode.
            return false;
        }
        return true;
    }
}
