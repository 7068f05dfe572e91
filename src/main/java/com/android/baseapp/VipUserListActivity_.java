/*
 * Starts a VIP user list screen on the data_list_layout_ext layout, adding no view binding or
 * extras of its own. onCreate follows the same notifier steps as the other screens, and each
 * setContentView overload notifies viewHelper. However, this class implements no view-change
 * callback and registers no listener. The nested builder starts it with no extras.
 */
package com.android.baseapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VipUserListActivity_
    extends VipListLauncher
    implements HasViews
{

    /**
     * While it is current during onCreate, any registration made by the base class in
     * super.onCreate lands in this notifier.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public static VipUserListActivity_.VipUserListIntentBuilder intentBuilder(Context context) {
        return new VipUserListActivity_.VipUserListIntentBuilder(context);
    }

    /**
     * Empty: there is no listener to register and no extras to load.
     */
    private void initInjections(Bundle savedInstanceState) {
    }

    /**
     * The layout is set after the previous notifier is restored, while the notifier swap still
     * brackets super.onCreate.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        setContentView(R.layout.data_list_layout_ext);
    }

    /**
     * Below API level 5, a first back press is routed to onBackPressed before the base class
     * handles the key.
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

    /**
     * Sets the layout, then notifies viewHelper so anything registered in it learns of the new
     * content.
     */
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
     * Has no extra setters, so the launched screen gets only what the base builder puts in the
     * intent.
     */
    public static class VipUserListIntentBuilder
        extends ActivityIntentBuilder<VipUserListActivity_.VipUserListIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public VipUserListIntentBuilder(Context context) {
            super(context, com.android.baseapp.VipUserListActivity_.class);
        }

        /**
         * Picks the first available launcher: support fragment, then platform fragment, then an
         * Activity context. Any other context uses startActivity, so no result returns.
         * lastOptions is only forwarded on API 16 and later.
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
