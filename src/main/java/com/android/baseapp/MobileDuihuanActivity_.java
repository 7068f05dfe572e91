/*
 * An activity built on BaseMobileActivity that reads a mobile id from its intent and binds its
 * input, texts and buttons. Extras are read in initAnnotations before super.onCreate, so mobileId
 * is set before the base onCreate runs. setIntent reads them again, so a replacement intent
 * updates mobileId. During onCreate this activity's notifier is made current for registration and
 * then restored. Every setContentView overload fires onViewChanged, which assigns five views,
 * sends submit and get-code taps to click(View) and then calls initViews.
 * IntentBuilder.setMobileId writes the same "mID" key that is read back.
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
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MobileDuihuanActivity_ extends BaseMobileActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier. Every setContentView overload fires it.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public MobileDuihuanActivity_() {
    }

    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap, register and read extras, run the base onCreate, restore, then set the layout.
        // This order puts this activity's listener on viewInjector and makes mobileId available
        // before the base onCreate and before onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_mobile_duihuan);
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
        // The views are assigned before any listener is attached, so click(View) and initViews see
        // the fields in place.
        codeInput = ((EditText) hasViews.findViewById(R.id.code_et));
        mobileText = ((TextView) hasViews.findViewById(R.id.mobile_tv));
        mobileCodeText = ((TextView) hasViews.findViewById(R.id.mobile_code_tv));
        getCodeText = ((TextView) hasViews.findViewById(R.id.get_code_tv));
        submitText = ((TextView) hasViews.findViewById(R.id.submit_tv));
        // The null checks let a layout without the submit or get-code view skip its listener
        // instead of throwing. Both listeners pass the tapped view to the same click(View).
        if (submitText != null) {
            submitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobileDuihuanActivity_.this.click(view);
                }
            });
        }
        if (getCodeText != null) {
            getCodeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobileDuihuanActivity_.this.click(view);
                }
            });
        }
        // Runs last, once all five view fields are assigned.
        initViews();
    }

    /**
     * mobileId is overwritten only when the "mID" key is present. A Bundle without the key leaves
     * the current value unchanged.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mID")) {
                mobileId = extras_.getString("mID");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    public static MobileDuihuanActivity_.IntentBuilder newIntentBuilder(Context context) {
        return new MobileDuihuanActivity_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, the first non-repeated back press calls onBackPressed; the base
        // handling still runs afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<MobileDuihuanActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, MobileDuihuanActivity_.class);
        }

        /**
         * Stores the id under "mID", the key readIntentExtras looks for.
         */
        public MobileDuihuanActivity_.IntentBuilder setMobileId(String mobileId) {
            return super.extra("mID", mobileId);
        }

        /**
         * The support fragment is tried first, then the platform fragment, then the context. From
         * JELLY_BEAN on, lastOptions is passed, except on the support-fragment path. A context
         * that is not an Activity starts the intent without a request code.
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
