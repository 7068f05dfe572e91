/*
 * An activity built on BaseAdActivity whose eight views are bound once a layout is set. During
 * onCreate its own OnViewChangedNotifier is made current so this activity registers on it, then
 * the previous one is restored. Each setContentView overload calls notifyViewChanged, which leads
 * to onViewChanged. There the fields are assigned, taps on the camera layout and auth text go to
 * the inherited onClick(View), and initViews runs.
 */
package com.android.baseapp;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.haodou.common.widget.LoadingLayout;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyAdActivity_ extends BaseAdActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier, fired by every setContentView overload.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public MyAdActivity_() {
    }

    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before initAnnotations so the registration lands on viewInjector. The
        // restore follows super.onCreate, and the layout is set last so onViewChanged runs after
        // the base setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_my_ad);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All eight fields are assigned before any listener or initViews, so the handlers can use
        // any of them.
        authLayout = ((LinearLayout) hasViews.findViewById(R.id.auth_layout));
        scrollView = ((NestedScrollView) hasViews.findViewById(R.id.scrollView));
        authedLayout = ((LinearLayout) hasViews.findViewById(R.id.authed_layout));
        authText = ((TextView) hasViews.findViewById(R.id.auth_tv));
        adUrlInput = ((EditText) hasViews.findViewById(R.id.ad_url_et));
        openCameraLayout = ((LinearLayout) hasViews.findViewById(R.id.open_camera));
        adImage = ((SimpleDraweeView) hasViews.findViewById(R.id.ad_img));
        loadingFrame = ((LoadingLayout) hasViews.findViewById(R.id.loading_frame));
        // The two clickable views are null-checked, so a layout without one of them skips its
        // listener instead of throwing. Both forward the tapped view to the same onClick.
        if (openCameraLayout != null) {
            openCameraLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAdActivity_.this.onClick(view);
                }
            });
        }
        if (authText != null) {
            authText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAdActivity_.this.onClick(view);
                }
            });
        }
        // Called once every view field has been assigned.
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, the first non-repeated back press calls onBackPressed, and then super
        // handles the key too.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
