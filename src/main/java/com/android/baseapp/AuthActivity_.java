/*
 * Shows the authentication form on top of BaseAuthActivity and binds its views through the
 * AndroidAnnotations notifier. onCreate installs this instance's notifier and registers the
 * activity as its listener before the base class runs, then restores the earlier notifier and
 * inflates the layout. Each setContentView overload fires the notifier, so onViewChanged assigns
 * the image, text and input fields, routes three clicks to onClick and then calls initViews. The
 * nested builder adds no extras and only chooses who launches the activity.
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
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthActivity_
    extends BaseAuthActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier  viewBinder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to the current notifier, so this instance's
        // notifier must be in place before init_; the previous one is kept so it can be restored
        // after super.onCreate.
        OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewBinder);
        // Goes through the overridden setContentView, so binding and initViews happen right after
        // inflation.
        setContentView(R.layout.activity_auth);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewBinder.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewBinder.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.notifyViewChanged(((HasViews) this));
    }

    private void init_(Bundle savedInstanceState) {
        // Registration is the only setup here; this screen reads no intent extras.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API level 5 (Eclair) does a first, non-repeated back press call
        // onBackPressed; super.onKeyDown still receives the event either way.
        if ((SdkVersionHelper.getSdkInt()<Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id that is absent from the layout, so these fields may
        // be null; click listeners are attached only after a null check.
        authNumImg = ((SimpleDraweeView) hasViews.findViewById(R.id.auth_num_img));
        authCompanyImg = ((SimpleDraweeView) hasViews.findViewById(R.id.auth_company_img));
        userPhoneEt = ((EditText) hasViews.findViewById(R.id.user_phone_et));
        authCompanyTv = ((TextView) hasViews.findViewById(R.id.auth_company_tv));
        noticeButtonTv = ((TextView) hasViews.findViewById(R.id.notice_button_tv));
        userAuthNumEt = ((EditText) hasViews.findViewById(R.id.user_auth_num_et));
        userTypeTv = ((TextView) hasViews.findViewById(R.id.user_type_tv));
        userNameEt = ((EditText) hasViews.findViewById(R.id.user_name_et));
        {
            // The user type row is looked up only to attach a click handler and is not kept in a
            // field.
            View view = hasViews.findViewById(R.id.user_type_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Qualified with the outer class because an unqualified onClick here would
                        // call this listener's own method again.
                        AuthActivity_.this.onClick(view);
                    }

                }
                );
            }
        }
        // All three listeners forward to the same onClick(View), passing the clicked view along.
        if (authNumImg!= null) {
            authNumImg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthActivity_.this.onClick(view);
                }

            }
            );
        }
        if (authCompanyImg!= null) {
            authCompanyImg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthActivity_.this.onClick(view);
                }

            }
            );
        }
        // Runs after every field above is assigned, so initViews sees the bound views.
        initViews();
    }

    public static AuthActivity_ .AuthActivityBuilder createBuilder(Context context) {
        return new AuthActivity_ .AuthActivityBuilder(context);
    }

    public static class AuthActivityBuilder
        extends ActivityIntentBuilder<AuthActivity_ .AuthActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public AuthActivityBuilder(Context context) {
            super(context, AuthActivity_ .class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch path in priority order: support fragment, then framework fragment, then an
            // Activity context, and last a plain Context, which cannot return a result and so
            // starts the intent without the request code.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // lastOptions is passed only on API 16 (Jelly Bean) and above, where the
                    // options-taking overloads exist.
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
