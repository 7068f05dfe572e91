/*
 * Runs the profile screen over BasePersonHomeActivity. onCreate installs a per-instance notifier
 * while registering, lets the base onCreate run, restores the old notifier and inflates
 * activity_person_home. onViewChanged binds eight views and routes clicks on the image row, name
 * row, gender row and description row to the inherited OnClick before calling afterViews. No
 * extras are read, so the IntentBuilder carries no values and only decides how the activity is
 * started.
 */
package com.android.baseapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public final class PersonHomeActivity_
    extends com.android.baseapp.BasePersonHomeActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Holds this activity as a listener from init_ onward; every setContentView overload triggers
     * it.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap ensures the registration made in init_ goes into annotationHelper; swapping
        // back after super.onCreate restores the notifier that was current before.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier =
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(annotationHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflated after the restore, which still works because this activity is already
        // registered with annotationHelper.
        setContentView(R.layout.activity_person_home);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first, non-repeated key code 4 (KeyEvent.KEYCODE_BACK) press calls onBackPressed by
        // hand only below SDK level 5; the key still goes to the superclass.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // descTv, tvInputUserName, genderTv and userImg are stored for display only; the four row
        // containers are the click targets.
        descTv = ((TextView) finder.findViewById(R.id.desc_tv));
        descLayout = ((LinearLayout) finder.findViewById(R.id.desc_layout));
        rlUserImg = ((RelativeLayout) finder.findViewById(R.id.rlUserImg));
        tvInputUserName = ((TextView) finder.findViewById(R.id.tvInputUserName));
        genderLayout = ((RelativeLayout) finder.findViewById(R.id.gender_layout));
        genderTv = ((TextView) finder.findViewById(R.id.gender_tv));
        userImg = ((SimpleDraweeView) finder.findViewById(R.id.userImg));
        rlUserName = ((RelativeLayout) finder.findViewById(R.id.rlUserName));
        // Each listener forwards to OnClick, so the base class must tell the rows apart by the
        // View it receives.
        if (rlUserImg!= null) {
            rlUserImg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonHomeActivity_.this.OnClick(view);
                }

            }
            );
        }
        // Skipped when the layout has no rlUserName, leaving that row without click handling.
        if (rlUserName!= null) {
            rlUserName.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonHomeActivity_.this.OnClick(view);
                }

            }
            );
        }
        if (genderLayout!= null) {
            genderLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonHomeActivity_.this.OnClick(view);
                }

            }
            );
        }
        if (descLayout!= null) {
            descLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonHomeActivity_.this.OnClick(view);
                }

            }
            );
        }
        // Called once all views are bound and listeners set, and again on each later
        // setContentView.
        afterViews();
    }

    public static PersonHomeActivity_ .IntentBuilder intentBuilder(Context context) {
        return new PersonHomeActivity_ .IntentBuilder(context);
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, PersonHomeActivity_ .class);
        }

        @Override
        public void startForResult(int requestCode) {
            // The order is support fragment, platform fragment, then context, so the result goes
            // back to the component that asked for it.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Only SDK 16 and above offer the overload with an options bundle, so
                    // lastOptions is passed there and dropped below.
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
                        // A non-Activity context gets a plain start; requestCode is not used, so
                        // no result is delivered.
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
