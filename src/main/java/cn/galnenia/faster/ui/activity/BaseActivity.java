/*
 * Shared base for the screens. It records the screen size into Global, puts a back icon on the
 * toolbar, and offers toasts and a single progress HUD. It also starts the reveal animation from
 * the top-right corner and reports resume and pause to Umeng analytics. As IHttpCycleContent it
 * hands itself out as the activity and exposes a per-instance task key, and on destroy it removes
 * the HTTP tasks filed under that key. Subclasses call setupRevealBackground after their views are
 * bound.
 */
package cn.galnenia.faster.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpTaskHandler;
import cn.finalteam.toolsfinal.DeviceUtils;
import cn.galnenia.faster.Global;
import cn.galnenia.faster.R;
import cn.galnenia.faster.http.IHttpCycleContent;
import cn.galnenia.faster.ui.widget.swipe.RevealBackgroundView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity implements IHttpCycleContent {

    /**
     * The key is built from this instance's hash code. getHttpTaskKey exposes it to requests built
     * with this activity, and onDestroy clears tasks by the same key.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();
    private KProgressHUD mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen creation overwrites the shared size; VoiceAdsTask sends it as dvw and dvh.
        Global.WIDTH = DeviceUtils.getScreenPix(this).widthPixels;
        Global.HEIGHT = DeviceUtils.getScreenPix(this).heightPixels;
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        // The toolbar must not be null, or the icon call throws before the super call is reached.
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_black_24dp);
        super.setSupportActionBar(toolbar);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button: onBackPressed runs first, then the default up
        // handling.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void setupRevealBackground(RevealBackgroundView revealBackgroundView, RevealBackgroundView.OnStateChangeListener onStateChangeListener) {
        revealBackgroundView.setOnStateChangeListener(onStateChangeListener);
        // The reveal starts at the top-right corner: on a 1080-pixel-wide display the location is
        // {1080, 0}.
        final int[] startingLocation = new int[2];
        startingLocation[0] = getWindowManager().getDefaultDisplay().getWidth();
        startingLocation[1] = 0;
        final RevealBackgroundView finalRevealBackgroundView = revealBackgroundView;
        // The start is deferred to the first pre-draw, when the view has been measured. The
        // listener removes itself so the animation starts once, and returning true lets that frame
        // draw.
        revealBackgroundView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                finalRevealBackgroundView.getViewTreeObserver().removeOnPreDrawListener(this);
                finalRevealBackgroundView.startFromLocation(startingLocation);
                return true;
            }
        });
    }

    public void showProgressDialog() {
        showProgressDialog(true);
    }

    /**
     * Any existing HUD is dismissed first, so the activity never references more than one. The
     * flag decides whether the user can cancel it.
     */
    public void showProgressDialog(boolean calcel) {
        dismissProgressDialog();
        mProgressDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("请稍等…")
                .setCancellable(calcel)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * Same as the overload above, but shows the caller's message instead of the fixed label.
     */
    public void showProgressDialog(boolean calcel, String msg) {
        dismissProgressDialog();
        mProgressDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(msg)
                .setCancellable(calcel)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * Can be called with no HUD or a hidden one; the field is always reset to null afterwards.
     */
    public void dismissProgressDialog(){
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops HTTP tasks registered under this activity's key once the activity is destroyed.
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
