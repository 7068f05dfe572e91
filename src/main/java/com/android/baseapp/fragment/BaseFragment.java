/*
 * Base fragment that turns the fragment lifecycle into a fixed set of setup hooks. onCreateView is
 * sealed and delegates to the abstract createView, keeping the result in rootView. Later,
 * onActivityCreated calls prepareData, initViews, initListeners and loadData in that order, so
 * every hook can already use rootView. A permission result that matches the stored request code
 * becomes a single granted or denied callback.
 */
package com.android.baseapp.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.baseapp.activity.BaseActivity;
import com.zalvonix.commons.util.TaskUtil;

/**
 *
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Request code that onRequestPermissionsResult answers to; results for any other code are
     * ignored.
     */
    private int permissionRequestCode;
    private BaseActivity.PermissionCallback permissionCallback;

    /**
     * Builds the fragment's root view; its return value becomes rootView and is what the system
     * displays.
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState);

    // region 重写基类方法

    /** Fragment 的根布局 */
    protected View rootView;

    private Bundle savedState;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hooks run only after the view exists, so subclasses may look up views from rootView
        // in initViews and start loads in loadData.
        prepareData();
        initViews();
        initListeners();
        loadData();
    }

    @CallSuper
    protected void prepareData() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The state bundle seen here replaces the one kept in onCreate; both are null on a first
        // creation.
        savedState = savedInstanceState;
        rootView = createView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskUtil.stopTask(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Check that the request is ours
        if (requestCode == permissionRequestCode) {
            // Only the first grant result decides: an empty array, as a cancelled request
            // delivers, counts as denied.
            boolean granted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if (granted) {
                // With no callback set, the result is dropped without any notice.
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
            } else {
                if (permissionCallback != null) {
                    permissionCallback.onDenied();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // endregion

    // region 初始化回调

    @CallSuper
    protected void initViews() {

    }

    @CallSuper
    protected void initListeners() {

    }

    @CallSuper
    protected void loadData() {

    }

    // endregion

}
