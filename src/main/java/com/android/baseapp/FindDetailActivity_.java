/*
 * Subclass that supplies FindDetailActivity with its id and views, and offers an intent builder
 * that carries that id. The id is read from the "ID" extra in init_, before super.onCreate, and
 * read again whenever setIntent replaces the intent. After the layout is set, each setContentView
 * overload notifies listeners. onViewChanged then binds four views, wires the bottom text to click
 * and calls initViews. The builder's withId writes the same "ID" key that loadIdFromIntent reads.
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
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.haodou.common.widget.LoadingLayout;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindDetailActivity_
    extends FindDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach to this instance's
        // notifier; the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_find_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so id is already filled when the base onCreate executes.
        loadIdFromIntent();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        loadingLayout = ((LoadingLayout) hasViews.findViewById(R.id.loading_frame));
        bottomText = ((TextView) hasViews.findViewById(R.id.bottom_tv));
        webView = ((WebView) hasViews.findViewById(R.id.webview));
        bottomLayout = ((LinearLayout) hasViews.findViewById(R.id.bottom_layout));
        // The click handler is attached only when the layout actually contains bottom_tv.
        if (bottomText != null) {
            bottomText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    click(view);
                }
            });
        }
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(keyEvent.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Rereads the id whenever the intent is replaced, so a later intent carrying a different "ID"
     * updates the field.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIdFromIntent();
    }

    private void loadIdFromIntent() {
        // With no extras, or extras without an "ID" key, the id field keeps whatever value it
        // already had.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("ID")) {
                id = extras.getString("ID");
            }
        }
    }

    public static FindDetailActivity_ .IntentBuilder createIntentBuilder(Context context) {
        return new FindDetailActivity_ .IntentBuilder(context);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<FindDetailActivity_ .IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, FindDetailActivity_.class);
        }

        /**
         * Stores the id under "ID", the exact key loadIdFromIntent looks for.
         */
        public FindDetailActivity_ .IntentBuilder withId(String id) {
            return super.extra("ID", id);
        }

        /**
         * Picks the launcher in order of precedence: a support fragment, then a framework
         * fragment, then an Activity context, then any other context. On API 16 (JELLY_BEAN) and
         * later, lastOptions is passed along as the options bundle; below that, it is left out.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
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
                        // A non-Activity context can only call startActivity, so requestCode is
                        // dropped on this path and no result comes back.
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
