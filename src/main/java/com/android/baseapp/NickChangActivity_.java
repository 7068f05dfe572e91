/*
 * Runs the nickname-change screen over BaseNickChangActivity. onCreate registers this activity
 * with its own notifier, copies the "mNickName" string extra into nickName before the base
 * onCreate runs, then inflates activity_nick_chang. The resulting onViewChanged binds the input
 * field and the delete image, sends clicks on the image to the inherited onClick, and calls
 * afterViews. IntentBuilder.withNickName writes the same key that readExtras_ reads, so a caller
 * can pass the current name in.
 */
package com.android.baseapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

public final class NickChangActivity_ extends com.android.baseapp.BaseNickChangActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Receives this activity's registration in init_ and calls onViewChanged whenever a
     * setContentView overload runs.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while annotationHelper is current so the registration lands there; the
        // previous notifier returns once super.onCreate finishes.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier =
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(annotationHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Still reaches onViewChanged after the restore, because the listener is already held.
        setContentView(R.layout.activity_nick_chang);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Under SDK 5 only, a non-repeated key code 4 (KeyEvent.KEYCODE_BACK) press calls
        // onBackPressed; the superclass sees the key in every case.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // inputEt gets no listener here; only deleteImg is wired, and only if it exists in the
        // layout.
        inputEt = ((EditText) finder.findViewById(R.id.input_et));
        deleteImg = ((ImageView) finder.findViewById(R.id.delete_img));
        if (deleteImg!= null) {
            deleteImg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NickChangActivity_.this.onClick(view);
                }

            }
            );
        }
        // Runs even when a lookup came back null, and again on each setContentView call.
        afterViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes nickName from a replacement Intent; a missing key leaves the earlier value.
        readExtras_();
    }

    private void readExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mNickName")) {
                // getString may yield null when the extra was stored with a null value, and
                // nickName then holds null.
                nickName = extras_.getString("mNickName");
            }
        }
    }

    public static NickChangActivity_ .IntentBuilder intentBuilder(Context context) {
        return new NickChangActivity_ .IntentBuilder(context);
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, NickChangActivity_ .class);
        }

        public NickChangActivity_ .IntentBuilder withNickName(String nickName) {
            // The key "mNickName" must stay identical to the one readExtras_ checks, or the name
            // never arrives.
            return super.extra("mNickName", nickName);
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries a support fragment, then a platform fragment, then an Activity context; from
            // SDK 16 lastOptions rides along, and a plain Context starts the activity without any
            // result code.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.app.Activity activity = ((android.app.Activity) context);
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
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
