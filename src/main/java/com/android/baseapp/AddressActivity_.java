/*
 * Shows an address form on top of BaseAddressActivity and binds its views through the
 * AndroidAnnotations notifier. onCreate installs this instance's notifier, registers the activity
 * as its listener and copies intent extras into mType and mID before the base class runs.
 * Inflating the layout then fires the notifier, whose onViewChanged looks up the fields, wires the
 * submit click and calls initViews. The nested builder writes the "mID" extra that injectExtras_
 * reads back.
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

public final class AddressActivity_
    extends BaseAddressActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier  onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to whichever notifier is current, so this
        // instance's notifier has to be installed before init_ runs; the earlier one is put back
        // once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so the base class already sees mType and mID.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, which fires the notifier, so onViewChanged
        // and initViews run only once the views exist.
        setContentView(R.layout.activity_address);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API level 5 (Eclair) is a first, non-repeated back press routed to
        // onBackPressed; the event is passed on to super.onKeyDown in every case.
        if ((SdkVersionHelper.getSdkInt()<Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // A field is overwritten only when its key is present, so a missing extra, or no extras at
        // all, leaves the current value as it was.
        if (extras_!= null) {
            if (extras_.containsKey("mType")) {
                mType = extras_.getInt("mType");
            }
            if (extras_.containsKey("mID")) {
                mID = extras_.getString("mID");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras lets a later intent's mType and mID replace the earlier values.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById yields null for an id that is not in the current layout, so these fields
        // can be null; only submitTv is checked before use.
        addressEt = ((EditText) hasViews.findViewById(R.id.address_et));
        mobileEt = ((EditText) hasViews.findViewById(R.id.mobile_et));
        userNameEt = ((EditText) hasViews.findViewById(R.id.user_name_et));
        submitTv = ((TextView) hasViews.findViewById(R.id.submit_tv));
        if (submitTv!= null) {
            submitTv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddressActivity_.this.click(view);
                }

            }
            );
        }
        initViews();
    }

    public static AddressActivity_ .AddressActivityBuilder createBuilder(Context context) {
        return new AddressActivity_ .AddressActivityBuilder(context);
    }

    public static class AddressActivityBuilder
        extends ActivityIntentBuilder<AddressActivity_ .AddressActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public AddressActivityBuilder(Context context) {
            super(context, AddressActivity_ .class);
        }

        public AddressActivity_ .AddressActivityBuilder withTargetId(String targetId) {
            // Uses the same "mID" key that injectExtras_ reads, so withTargetId("42") leads to mID
            // being "42" in the started activity.
            return super.extra("mID", targetId);
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch path in priority order: support fragment, then framework fragment, then an
            // Activity context, and last a plain Context, which cannot deliver a result and so
            // starts the intent without the request code.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // lastOptions is passed only on API 16 (Jelly Bean) and above, where the
                    // overloads that take an options Bundle exist.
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

}
