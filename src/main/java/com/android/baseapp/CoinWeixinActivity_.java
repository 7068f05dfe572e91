/*
 * Shows a content screen on top of BaseCoinActivity and binds its one text view through the
 * AndroidAnnotations notifier. onCreate installs this instance's notifier, registers the activity
 * as its listener and copies the "mContent" extra into mContent before the base class runs.
 * Inflating the layout then fires the notifier, which assigns contentTv and calls initViews. The
 * nested builder writes the same "mContent" key and chooses who launches the activity.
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
import android.widget.TextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CoinWeixinActivity_
    extends BaseCoinActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier  viewBinder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to the current notifier, so this instance's
        // notifier has to be installed before init_; the earlier one is restored once
        // super.onCreate returns.
        OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
        // Extras are injected before super.onCreate, so the base class already sees mContent.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewBinder);
        // The overridden setContentView fires the notifier, so contentTv is bound and initViews
        // runs right after inflation.
        setContentView(R.layout.activity_coin_weixin);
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
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API level 5 (Eclair) is a first, non-repeated back press sent to
        // onBackPressed; super.onKeyDown gets the event in every case.
        if ((SdkVersionHelper.getSdkInt()<Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // mContent changes only when the key is present; no extras, or no such key, leave it as it
        // was.
        if (extras_!= null) {
            if (extras_.containsKey("mContent")) {
                mContent = extras_.getString("mContent");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading lets a later intent's "mContent" replace the earlier value.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null when the layout has no such id; initViews then runs with the field as found.
        contentTv = ((TextView) hasViews.findViewById(R.id.content));
        initViews();
    }

    public static CoinWeixinActivity_ .CoinWeixinActivityBuilder createBuilder(Context context) {
        return new CoinWeixinActivity_ .CoinWeixinActivityBuilder(context);
    }

    public static class CoinWeixinActivityBuilder
        extends ActivityIntentBuilder<CoinWeixinActivity_ .CoinWeixinActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public CoinWeixinActivityBuilder(Context context) {
            super(context, CoinWeixinActivity_ .class);
        }

        public CoinWeixinActivity_ .CoinWeixinActivityBuilder withContent(String content) {
            // Uses the key injectExtras_ reads, so withContent("abc") leads to mContent being
            // "abc".
            return super.extra("mContent", content);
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
