/*
 * An activity built on BaseDataListActivity that binds its list view through an
 * OnViewChangedNotifier. During onCreate it makes its own notifier the current one, so that
 * registerOnViewChangedListener attaches this activity to it, and afterwards restores the previous
 * notifier. Each setContentView overload then calls notifyViewChanged, so onViewChanged binds
 * dataListLayout and calls initViews only after a layout exists. The static IntentBuilder starts
 * this activity.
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

import com.android.baseapp.widget.DataListLayoutExt;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageActivity_ extends BaseDataListActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier. It holds the listeners registered while it was current during
     * onCreate.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public MessageActivity_() {
    }

    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters. Swapping first makes the registration in initAnnotations land on
        // viewInjector. Restoring after super.onCreate stops other registrations from reaching
        // this instance. setContentView comes last, so onViewChanged runs after the base onCreate.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null if the layout lacks this id; initViews is called either way.
        dataListLayout = ((DataListLayoutExt) hasViews.findViewById(R.id.data_list_layout_ext));
        initViews();
    }

    public static MessageActivity_.IntentBuilder newIntentBuilder(Context context) {
        return new MessageActivity_.IntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5 the back key does not lead to onBackPressed, so the first
        // non-repeated back press calls it here. super.onKeyDown still runs afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<MessageActivity_.IntentBuilder> {

        /**
         * Nothing in this class assigns these two fields, so startForResult reaches the context
         * branch unless they are set elsewhere.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, MessageActivity_.class);
        }

        /**
         * Picks who launches the intent: the support fragment first, then the platform fragment,
         * then the context. From JELLY_BEAN on, the lastOptions bundle is passed, except on the
         * support-fragment path. A context that is not an Activity cannot receive a result, so
         * plain startActivity is used and requestCode is dropped.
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
