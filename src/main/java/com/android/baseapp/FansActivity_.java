/*
 * Opens the fans list on top of BaseFansActivity with the shared list layout, copying the "mType"
 * extra into mType before the base class runs. The notifier is installed around super.onCreate and
 * fired after every setContentView, but this class registers no listener and looks up no views
 * itself. The nested builder's withType writes the same "mType" key and chooses who launches the
 * activity.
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

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FansActivity_
    extends BaseFansActivity
    implements HasViews
{

    private final OnViewChangedNotifier  hasViews_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored once super.onCreate returns.
        OnViewChangedNotifier previousHasViews = OnViewChangedNotifier.replaceNotifier(hasViews_);
        // Extras are injected before super.onCreate, so the base class already sees mType.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHasViews);
        setContentView(R.layout.data_list_layout_ext);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        hasViews_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        hasViews_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        hasViews_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        // Only extras are handled here; no view-change listener is registered.
        injectExtras_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API level 5 (Eclair) is a first, non-repeated back press routed to
        // onBackPressed; super.onKeyDown still receives the event.
        if ((SdkVersionHelper.getSdkInt()<Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // mType is a String here and changes only when the key is present; missing extras leave it
        // as it was.
        if (extras_!= null) {
            if (extras_.containsKey("mType")) {
                mType = extras_.getString("mType");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading lets a later intent's "mType" replace the earlier value.
        injectExtras_();
    }

    public static FansActivity_ .FansActivityBuilder createBuilder(Context context) {
        return new FansActivity_ .FansActivityBuilder(context);
    }

    public static class FansActivityBuilder
        extends ActivityIntentBuilder<FansActivity_ .FansActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public FansActivityBuilder(Context context) {
            super(context, FansActivity_ .class);
        }

        public FansActivity_ .FansActivityBuilder withType(String type) {
            // Uses the key injectExtras_ reads, so withType("x") leads to mType being "x".
            return super.extra("mType", type);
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
                    // overloads taking an options Bundle exist.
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
