/*
 * Shows a user's home page. The user id comes in as the "mUserId" extra, and the layout supplies a
 * login view, a data list and a loading layout. onCreate reads the id, then setting the layout
 * makes viewHelper call onViewChanged, which fills the three fields before afterViews runs. No
 * click listeners are wired here. The nested builder starts the screen with the id set.
 */
package com.android.baseapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.android.baseapp.widget.DataListLayoutExt;
import com.android.baseapp.widget.UserLoginView;
import com.haodou.common.widget.LoadingLayout;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserHomeActivity_
    extends UserHomeBaseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This instance's notifier. setContentView notifies it, and that is the only path into
     * onViewChanged.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public static UserHomeActivity_.UserHomeIntentBuilder intentBuilder(Context context) {
        return new UserHomeActivity_.UserHomeIntentBuilder(context);
    }

    /**
     * Done while viewHelper is the current notifier, so the registration is stored there and not
     * in the notifier that was active before.
     */
    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * userId changes only when the intent has extras containing mUserId; a missing id leaves the
     * field as it was.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mUserId")) {
                userId = extras_.getString("mUserId");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can return null if the layout lacks the id, and no null check is made before
        // afterViews.
        userLoginView =((UserLoginView) hasViews.findViewById(R.id.user_layout));
        dataListLayoutExt =((DataListLayoutExt) hasViews.findViewById(R.id.data_list_layout_ext));
        homeLoading =((LoadingLayout) hasViews.findViewById(R.id.home_loading));
        // Called each time the content view changes, after the three fields are refreshed.
        afterViews();
    }

    /**
     * The previous notifier is restored before setContentView, yet the layout still binds because
     * notification goes straight through viewHelper.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        setContentView(R.layout.activity_user_home);
    }

    /**
     * On API levels under 5, a first back press calls onBackPressed; the base class then also sees
     * the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt()< 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(((HasViews) this));
    }

    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(((HasViews) this));
    }

    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(((HasViews) this));
    }

    /**
     * Re-reads userId for a replacement intent; the views and list are not reloaded here.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class UserHomeIntentBuilder
        extends ActivityIntentBuilder<UserHomeActivity_.UserHomeIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public UserHomeIntentBuilder(Context context) {
            super(context, com.android.baseapp.UserHomeActivity_.class);
        }

        /**
         * Uses "mUserId", the key loadExtras reads.
         */
        public UserHomeActivity_.UserHomeIntentBuilder userId(String userId) {
            return super.extra("mUserId", userId);
        }

        /**
         * Starts for a result from a support fragment, a platform fragment or an Activity, checked
         * in that order. With any other context it falls back to startActivity and requestCode is
         * ignored. lastOptions is passed from API 16 on.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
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
