/*
 * Gives every screen a shared frame and shared services. onCreate puts a toolbar and a
 * LinearLayout container on screen from one root layout. Each setContentView overload then places
 * the subclass layout inside that container and runs the init hooks in a fixed order. The activity
 * joins the application's activity list, applies a stored dim-screen preference, and in onDestroy
 * stops its tasks, destroys tracked WebViews and unregisters from EventBus. Only one permission
 * request at a time is tracked, and onRequestPermissionsResult resolves it. startTask turns
 * network results into TaskResultListener calls, and activity results are first offered to
 * handlers tagged on child views.
 */
package com.android.baseapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.color.StatusBarTinter;
import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.event.ToggleState;
import com.android.baseapp.utils.SPUtils;
import com.android.baseapp.utils.StrUtil;
import com.android.baseapp.widget.SpHelper;
import com.zalvonix.commons.tools.Logger;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.TaskUtil;
import com.zalvonix.commons.util.Utility;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目的基类 进行一些通用的操作 初始化工作
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Application object cast in onCreate; it tracks this activity in a list, and onDestroy reads
     * the number of activities still left there.
     */
    private JiaHeApp app;
    /**
     * Read from the "fromOutSide" intent extra; when true, destroying the last tracked activity
     * starts WelcomeActivity.
     */
    private boolean fromOutside;
    /**
     * Set by showCommitDialog; dismissCommitDialog clears it only when the dialog was showing.
     */
    private CommitDialog commitDialog;
    /**
     * Byte limits worked out as 2 * 1024 * 1024 = 2,097,152 for images and 5 * 1024 * 1024 =
     * 5,242,880 for files.
     */
    public final long MAX_IMAGE_SIZE = 2 * 1024 * 1024;
    public final long MAX_FILE_SIZE = 5 * 1024 * 1024;

    /**
     * Receives startTask outcomes: onSuccess gets the response JSON and status, onCancel gets the
     * same or null and 0 when the task produced no result.
     */
    public interface TaskResultListener {
        void onSuccess(JSONObject json, int status);

        void onCancel(JSONObject json, int status);
    }

    /**
     * Attached to a view as the tag under R.id.activity_result_handler; returning true from
     * onResult ends dispatchActivityResult and keeps the result from reaching the activity's super
     * handler.
     */
    public interface ActivityResultHandler {
        boolean onResult(int requestCode, int resultCode, Intent data);
    }
    /**
     * Parent of every layout passed to setContentView; it is the layContainer view inside
     * root_layout.
     */
    private LinearLayout container;


    /**
     * Window brightness as it was in onCreate, before setScreenDim overrides it.
     */
    private float originalBrightness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super directly because this class's own setContentView overloads inflate into the
        // container and run the init hooks, which must not happen for the root layout itself.
        super.setContentView(R.layout.root_layout);
        getWindow().setBackgroundDrawable(null);//避免过度绘制
        savedState = savedInstanceState;
        // Container and toolbar must be looked up here, before any subclass calls setContentView,
        // or the overloads below would add to a null container.
        container = (LinearLayout) findViewById(R.id.layContainer);
        initToolbar();
        app = (JiaHeApp) getApplication();
        // Removed again in onDestroy, where the remaining count decides whether the welcome screen
        // is relaunched.
        app.addActivity(this);
        fromOutside = getIntent().getBooleanExtra("fromOutSide", false);
        originalBrightness = getWindow().getAttributes().screenBrightness;
        if (getSupportActionBar() != null) {
            //去除阴影
            getSupportActionBar().setElevation(0);
        }
        // Dim mode starts from the stored "Pattern"/"value" boolean (false if absent); later
        // ToggleState events change it through onEvent.
        boolean bln = SpHelper.getBoolean2("Pattern", "value", false);
        setScreenDim(bln);
    }

    /**
     * Returns true once onDestroy has run, so late callbacks can tell that the activity is gone.
     */
    public boolean isDestroyedFlag() {
        return destroyed;
    }

    /**
     * Bundle given to onCreate, null on a fresh start.
     */
    private Bundle savedState;

    /**
     * onGranted runs either at once when nothing is missing or after every requested permission
     * comes back granted; onDenied runs when any result is not granted or the result array is
     * empty.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Only one pending request is held: a second requestPermissions call before the result arrives
     * replaces both the callback and the request code.
     */
    private PermissionCallback permissionCallback;
    private int permissionRequestCode;


    /**
     * Kept in shared preferences under "mOrderId", so it outlives the activity; getOrderId passes
     * a missing value through StrUtil.null2Str.
     */
    public static void saveOrderId(String orderId) {
        SPUtils.getInstance().setString("mOrderId", orderId);
    }

    public static String getOrderId() {
        return StrUtil.null2Str(SPUtils.getInstance().getString("mOrderId"));
    }

    /**
     * Shorthand for startTask with the main_ui task type and no ErrorMsg toast.
     */
    public HttpRequestTask startTaskDefault(String url,
                                            HashMap<String, String> params,
                                            final TaskResultListener resultListener) {
        return startTask(url, params, resultListener, /* mainUi */true, /* showErroldMsg */ false);
    }

    @CallSuper
    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Run by each setContentView overload after the layout is attached, so the hooks can find
     * their views; the order is action bar, data, after-layout work, then listeners.
     */
    private void initViews() {
        initActionBar();
        initData();
        initAfterLayout();
        initListeners();
    }

    /**
     * Wraps a single permission in a one-element array and defers to requestPermissions.
     */
    protected void requestPermission(Activity activity, String permission,
                                     CharSequence rationaleTip,
                                     int requestCode,
                                     @NonNull PermissionCallback callback) {
        String[] permissions = new String[1];
        permissions[0] = permission;
        requestPermissions(activity, permissions, rationaleTip, requestCode, callback);
    }

    /**
     * Posts through runOnUiThread, so background threads can call it too.
     */
    public void showToast(final CharSequence text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the system only for permissions not yet granted; if none are missing, onGranted runs
     * synchronously and no dialog appears. Example: asking for camera and storage with camera
     * already granted sends only storage to the system.
     */
    protected void requestPermissions(Activity activity, String[] permissions,
                                      CharSequence rationaleTip,
                                      int requestCode,
                                      @NonNull PermissionCallback callback) {
        permissionCallback = callback;
        permissionRequestCode = requestCode;
        ArrayList<String> unpermissions = new ArrayList<>();
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity,
                    permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                unpermissions.add(permission);
            }
        }

        if (!unpermissions.isEmpty()) {
            String[] unpermissionArray = unpermissions.toArray(new String[unpermissions.size()]);
            // Shows the rationale toast at most once, for the first missing permission that the
            // system says needs explaining.
            for (String permission : unpermissionArray) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        permission)) {
                    Toast.makeText(activity, rationaleTip, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            // The answer comes back in onRequestPermissionsResult and is matched there by
            // requestCode.
            ActivityCompat.requestPermissions(activity, unpermissionArray, requestCode);
        } else {
            permissionCallback.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with any other request code only reach super.
        if (requestCode == permissionRequestCode) {
            // Every result must be a grant. An empty result array counts as denied.
            boolean granted = grantResults.length > 0;
            // Example: for {GRANTED, DENIED}, granted starts true, stays true, then becomes false.
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                if (permissionCallback != null) permissionCallback.onGranted();
            } else {
                if (permissionCallback != null) permissionCallback.onDenied();
            }
        }
    }

    @CallSuper
    protected void initData() {
    }

    @CallSuper
    protected void initAfterLayout() {
    }

    @CallSuper
    protected void initListeners() {

    }

    /**
     * 设置标题内容
     */
    public void setTitleText(String titleText) {
        // Writes into toolbar_title, since initToolbar turns off the action bar's own title.
        titleView.setText(titleText);
    }

    /**
     * 设置右标题内容
     */
    public void setRightTitle(String text) {
        // The right title view becomes visible the first time text is set.
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText(text);
    }

    public void dismissCommitDialog() {
        // Does nothing when there is no dialog or it is already hidden; otherwise dismisses it and
        // drops the reference.
        if (commitDialog != null && commitDialog.isShowing()) {
            commitDialog.dismiss();
            commitDialog = null;
        }
    }

    public void showCommitDialog(String msg) {
        // Builds a new dialog on every call; a null or empty msg falls back to the commit_waiting
        // string. The back key can cancel it, but a touch outside cannot.
        commitDialog = new CommitDialog(this, R.style.CommitCustomDialog);
        if (TextUtils.isEmpty(msg)) commitDialog.setMessage(getString(R.string.commit_waiting));
        else commitDialog.setMessage(msg);
        commitDialog.setCancelable(true);
        commitDialog.setCanceledOnTouchOutside(false);
        commitDialog.show();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Logs the class name when the garbage collector finalizes an instance.
        Logger.logChunked("finalize " + this.getClass().getName());
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after finish so that this screen slides out to the right while the next one
        // stays still.
        overridePendingTransition(R.anim.slide_none, R.anim.slide_right_out);
    }

    public void setContainerWhite() {
        // Paints only the container behind the content; onCreate removed the window background.
        container.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    public TextView getRightTitle() {
        return rightTitleView;
    }

    /**
     * 设置右标题颜色，如 "#de2c2c"
     */
    public void setRightTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        rightTitleView.setTextColor(Color.parseColor(color));
    }

    /**
     * 标题颜色写在 toolbar_title 上（ActionBar 自己的标题是隐藏的）
     */
    @Override
    public void setTitleColor(int textColor) {
        super.setTitleColor(textColor);
        titleView.setTextColor(textColor);
    }

    /**
     * 白色状态栏，与白色标题栏一致
     */
    public void initWindowStyle() {
        StatusBarTinter.setColor(this, Color.WHITE);
    }

    public void setToolbarStyle() {
        // Opaque light grey (241, 241, 241) with the grey back arrow.
        toolbar.setBackgroundColor(Color.argb(255, 241, 241, 241));
        toolbar.setFitsSystemWindows(true);
        toolbar.setNavigationIcon(R.mipmap.gray_return);
    }


    /**
     * 全屏显示，不要标题栏
     */
    protected void initFullScreen() {
        // Also hides the action bar and the separator line below it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideActionBar();
    }

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        findViewById(R.id.line_view).setVisibility(View.GONE);
    }

    /**
     * 在 onResume 中回调，子类可重写
     */
    public void onVisible() {
    }

    /**
     * Walks the view tree depth first: each child's tagged handler is asked first, then its
     * descendants, and the first true stops the walk. WebViews and everything under them are
     * skipped. Returns false when no handler claims the result.
     */
    public static boolean dispatchActivityResult(ViewGroup parent, int requestCode, int resultCode, Intent data) {
        for (int i = 0, N = parent.getChildCount(); i < N; i++) {
            final View child = parent.getChildAt(i);
            if (child == null || child instanceof WebView) {
                continue;
            }
            final ActivityResultHandler handler = (ActivityResultHandler) Utility.getViewTag(child, R.id.activity_result_handler);
            if (handler != null) {
                if (handler.onResult(requestCode, resultCode, data)) {
                    return true;
                }
            }
            if (child instanceof ViewGroup) {
                if (dispatchActivityResult((ViewGroup) child, requestCode, resultCode, data)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        // Cancelled results skip the view handlers and go straight to super; any other result
        // reaches super only when no handler returned true.
        if (resultCode == RESULT_CANCELED || !dispatchActivityResult(root, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        TaskUtil.stopTask(this);
        app.removeActivity(this);
        // Starts the welcome screen only when this activity came from outside, is not being
        // recreated for a configuration change, and no tracked activity remains.
        if (fromOutside && !isChangingConfigurations() && app.getActivityCount() == 0) {
            Intent intent = new Intent();
            intent.setClass(BaseActivity.this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
        }
        // destroy all webviews
        for (WebView webView : webViews) {
            webView.destroy();
        }
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session calls come in pairs between onResume and onPause.
        MobclickAgent.onResume(this);
        onVisible();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen returns to the foreground, and EventBus rejects a
        // second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates directly into the container (attachToRoot true), then runs the init hooks.
        getLayoutInflater().inflate(layoutResID, container, true);
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    @CallSuper
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private Toolbar toolbar;
    private TextView titleView;
    private TextView rightTitleView;

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        rightTitleView = (TextView) findViewById(R.id.rightTitle);
        // Makes the toolbar the support action bar, so getSupportActionBar returns it from here
        // on.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // Goes to the toolbar title view instead of the Activity's own title.
        titleView.setText(titleId);
    }

    @Override
    public void setContentView(View view) {
        container.addView(view);
        initViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        container.addView(view, params);
        initViews();
    }

    private List<WebView> webViews = new ArrayList<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) arrow finishes the activity, which also plays the slide-out animation set
        // in finish.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public HttpRequestTask startTask(String url,
                                     HashMap<String, String> params,
                                     final TaskResultListener resultListener,
                                     final boolean mainUi,
                                     final boolean showErroldMsg) {
        // When showErroldMsg is true and the response has a non-empty ErrorMsg, that text is
        // toasted before onSuccess is called.
        HttpRequestTask httpRequestTask = new HttpRequestTask().setHttpRequestListener(new HttpRequestTask.NoOpTaskListener() {
            @Override
            public void success(HttpJSONData result) {
                int status = result.getStatus();
                JSONObject resultObj = result.getResult();


                if (showErroldMsg && !TextUtils.isEmpty(resultObj.optString("ErrorMsg"))) {
                    try {
                        Toast.makeText(BaseActivity.this, resultObj.getString("ErrorMsg"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (resultListener != null) {
                    resultListener.onSuccess(resultObj, status);
                }
            }

            @Override
            public void cancel(HttpJSONData result) {
                if (resultListener != null) {
                    // A null result on cancel reaches the listener as null JSON and status 0.
                    int status = result != null ? result.getStatus() : 0;
                    JSONObject resultObj = result != null ? result.getResult() : null;
                    resultListener.onCancel(resultObj, status);
                }
            }
        });
        // The task is registered against this activity, so TaskUtil.stopTask in onDestroy can stop
        // it; mainUi chooses main_ui, otherwise other_ui.
        TaskUtil.startTask(BaseActivity.this, null, mainUi ? TaskUtil.Type.main_ui : TaskUtil.Type.other_ui, httpRequestTask, url, params);
        return httpRequestTask;
    }


    private boolean destroyed;

    /**
     * Exceptions from the window calls are printed and swallowed, which leaves the brightness
     * unchanged.
     */
    private void setScreenDim(boolean b) {
        try {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            applyBrightness(b, params, window);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyBrightness(boolean b, WindowManager.LayoutParams params, Window window) {
        // 0.1f sets the window to 10% of full brightness; -1.0f gives control back to the system
        // setting.
        if (b) {
            params.screenBrightness = 0.1f;
        } else {
            params.screenBrightness = -1.0f;
        }
        window.setAttributes(params);
    }

    /**
     * EventBus calls this for ToggleState posts while the activity is registered (onStart through
     * onDestroy), so every open screen follows the toggle.
     */
    public void onEvent(ToggleState state) {
        setScreenDim(state.isEnabled());
    }

    /**
     * ProgressDialog whose content is replaced by the commit_load_dialog layout when show first
     * creates the dialog.
     */
    private static class CommitDialog extends ProgressDialog {
        public CommitDialog(Context context, int theme) {
            super(context, theme);
        }

        private void initDialog(Context context) {
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.commit_load_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initDialog(getContext());
        }

        @Override
        public void show() {
            super.show();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Asks for a garbage collection when the system reports low memory.
        System.gc();
    }

}
