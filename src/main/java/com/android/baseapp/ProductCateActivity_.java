/*
 * Opens the tabbed product category screen over AllProductsLauncher. onCreate registers this
 * activity with a notifier of its own while the base onCreate runs, then inflates
 * activity_product_cate. onViewChanged binds the loading frame, view pager and tab strip and then
 * calls afterViews; no click handlers or extras are involved. The IntentBuilder holds no values
 * and only decides how the activity is launched.
 */
package com.android.baseapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.haodou.common.widget.LoadingLayout;
import com.haodou.common.widget.PagerSlidingTabStrip;
import com.haodou.common.widget.ViewPagerCompat;

public final class ProductCateActivity_
    extends com.android.baseapp.AllProductsLauncher
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Stores this activity as a listener and calls onViewChanged each time content is set.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ has to run while annotationHelper is current so that it receives the registration;
        // the prior notifier is reinstated after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier =
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(annotationHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Still binds the views after the restore, because the registration already sits in
        // annotationHelper.
        setContentView(R.layout.activity_product_cate);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5 only, a first press of key code 4 (KeyEvent.KEYCODE_BACK) calls
        // onBackPressed; the key then goes to the superclass either way.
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
        // Any of these three fields is null if the layout lacks its id, and afterViews still runs.
        loadingLayout = ((LoadingLayout) finder.findViewById(R.id.loading_frame));
        viewPager = ((ViewPagerCompat) finder.findViewById(R.id.viewpager));
        pagerTabStrip = ((PagerSlidingTabStrip) finder.findViewById(R.id.pager_tab));
        // Runs again on each later setContentView call, since every overload notifies again.
        afterViews();
    }

    public static ProductCateActivity_ .IntentBuilder intentBuilder(Context context) {
        return new ProductCateActivity_ .IntentBuilder(context);
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, ProductCateActivity_ .class);
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment comes first, then a platform fragment, then an Activity context;
            // a plain Context starts the activity without the request code.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // lastOptions is passed only on SDK 16 and above, where the overloads
                    // accepting it exist.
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
