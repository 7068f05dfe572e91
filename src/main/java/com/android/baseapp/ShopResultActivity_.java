/*
 * Fills cateName, cateId and dataListLayout for the BaseActivity flow and provides IntentBuilder
 * for starting this activity with those extras. onCreate installs its own OnViewChangedNotifier
 * while it reads the extras and registers itself, then restores the previous notifier. The later
 * setContentView call notifies this injector, and onViewChanged then looks up the list layout and
 * calls init. IntentBuilder writes the category name and id under the same keys that
 * readIntentExtras reads, and setIntent reads them again when the activity gets a new intent.
 */
package com.android.baseapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.baseapp.widget.DataListLayoutExt;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopResultActivity_ extends BaseActivity
        implements HasViews, OnViewChangedListener {
    /**
     * Collects the listeners registered during onCreate and tells them once a content view has
     * been set.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public static ShopResultActivity_.IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    private void injectAnnotations(Bundle savedInstanceState) {
        // Registers with whichever notifier is installed at that moment, which is injector because
        // onCreate swaps it in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        // The keys must match those that IntentBuilder writes; a missing key leaves the current
        // field value untouched.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("mCateName")) {
                this.cateName = extras.getString("mCateName");
            }
            if (extras.containsKey("mCateID")) {
                this.cateId = extras.getString("mCateID");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs only after a content view is set, so the lookup can succeed, and init then sees
        // both the extras and the list layout.
        this.dataListLayout = (DataListLayoutExt) hasViews.findViewById(R.id.data_list_layout_ext);
        init();
    }

    public void onCreate(Bundle savedInstanceState) {
        // The order is swap, register and read extras, run super.onCreate, then restore, so
        // registrations made during creation reach this activity's injector only.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        injectAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Goes through the override below, which fires onViewChanged and therefore init.
        setContentView(R.layout.data_list_layout_ext);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms older than Eclair the first back-key press is routed to onBackPressed by
        // hand.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) &&
                (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Each setContentView overload notifies the injector, so every way of setting content
        // leads to onViewChanged.
        this.injector.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent overwrites the category fields, but views are not looked up again
        // and init is not called here.
        readIntentExtras();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<ShopResultActivity_.IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ShopResultActivity_.class);
        }

        public ShopResultActivity_.IntentBuilder cateName(String cateName) {
            // Stored under mCateName, the key that readIntentExtras reads into cateName.
            return super.extra("mCateName", cateName);
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries a support fragment first, then a framework fragment, then an Activity context;
            // only these can receive a result. A plain Context just starts the activity, and the
            // request code is lost.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                // The overloads that take options exist only from Jelly Bean on, so older
                // platforms drop lastOptions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.fragment.startActivityForResult(this.intent, requestCode);
                }
            } else if ((this.context instanceof Activity)) {
                Activity activity = (Activity) this.context;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    activity.startActivityForResult(this.intent, requestCode);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
        }

        public ShopResultActivity_.IntentBuilder cateId(String cateId) {
            // Stored under mCateID, the key that readIntentExtras reads into cateId.
            return super.extra("mCateID", cateId);
        }
    }
}
