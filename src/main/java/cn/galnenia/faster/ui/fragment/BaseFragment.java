/*
 * Base for fragments. It gives each instance its own HTTP task key, toasts that are skipped once
 * the fragment is detached, and access to the host's progress dialog; onDestroy removes the HTTP
 * task filed under that key.
 */
package cn.galnenia.faster.ui.fragment;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpTaskHandler;
import cn.galnenia.faster.http.IHttpCycleContent;
import cn.galnenia.faster.ui.activity.BaseActivity;

/**
 * Base for the fragments: the HTTP task key, toasts, and the hosting screen's progress dialog.
 */
public abstract class BaseFragment extends Fragment implements IHttpCycleContent {

    /**
     * Built from hashCode once per instance, so the key stays the same for the fragment's whole
     * life.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();

    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    public void toast(String msg) {
        // getContext is null while the fragment is not attached, and the toast is then skipped.
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void toast(int resId) {
        if (getContext() != null) {
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgressDialog() {
        // A host that is not a BaseActivity shows no dialog, and the call does nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
    }

    public void dismissProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
    }
}
