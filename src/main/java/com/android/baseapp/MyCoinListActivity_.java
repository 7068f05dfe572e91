/*
 * An activity built on BaseCoinListActivity that sets the shared data-list layout and can be
 * started through IntentBuilder. It does not implement OnViewChangedListener and its
 * initAnnotations is empty, so it registers no listener of its own. When setContentView calls
 * notifyViewChanged, no callback of this class runs. Its onCreate still swaps its own notifier in
 * and restores the previous one around the base onCreate, then sets the layout.
 */
package com.android.baseapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCoinListActivity_ extends BaseCoinListActivity
        implements HasViews {

    /**
     * No listener of this class is ever added to this notifier.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public MyCoinListActivity_() {
    }

    private void initAnnotations(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before super.onCreate and restored after it. The layout is
        // set last, once the base onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.data_list_layout_ext);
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

    /**
     * Entry point for starting this activity; the builder targets this class.
     */
    public static MyCoinListActivity_.IntentBuilder newIntentBuilder(Context context) {
        return new MyCoinListActivity_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, the first non-repeated back press calls onBackPressed before super
        // handles the key.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<MyCoinListActivity_.IntentBuilder> {

        /**
         * No method of this class assigns these two fields, so launching falls to the context
         * branch unless they are set elsewhere.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, MyCoinListActivity_.class);
        }

        /**
         * The support fragment is tried first, then the platform fragment, then the context.
         * lastOptions is passed from JELLY_BEAN on, except for the support fragment. A context
         * that is not an Activity gets plain startActivity, and requestCode is dropped.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        activity.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        activity.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }

    }

}
