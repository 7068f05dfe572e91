/*
 * Shows a comment list on top of BaseCommentActivity using the shared list layout, and binds that
 * list through the AndroidAnnotations notifier. onCreate installs this instance's notifier,
 * registers the activity as its listener and copies the "mID" extra into mID before the base class
 * runs. Inflating the layout then fires the notifier, which assigns dataListLayout and calls
 * initViews. The nested builder's withTargetId writes the same "mID" key.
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

import com.android.baseapp.widget.DataListLayoutExt;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentActivity_
    extends BaseCommentActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier  hasViews_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to the current notifier, so this instance's
        // notifier has to be in place before init_; the previous one is restored after
        // super.onCreate.
        OnViewChangedNotifier previousHasViews = OnViewChangedNotifier.replaceNotifier(hasViews_);
        // Extras are injected before super.onCreate, so the base class already sees mID.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHasViews);
        // The overridden setContentView fires the notifier, so dataListLayout is bound and
        // initViews runs right after inflation.
        setContentView(R.layout.data_list_layout_ext);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        hasViews_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        hasViews_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        hasViews_.notifyViewChanged(((HasViews) this));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API level 5 (Eclair) does a first, non-repeated back press call
        // onBackPressed; the event still reaches super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt()<Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // mID is overwritten only when the key is present; a missing key or missing extras keep
        // the current value.
        if (extras_!= null) {
            if (extras_.containsKey("mID")) {
                mID = extras_.getString("mID");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading lets a later intent's "mID" replace the earlier target id.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the layout has no such id.
        dataListLayout = ((DataListLayoutExt) hasViews.findViewById(R.id.data_list_layout_ext));
        initViews();
    }

    public static CommentActivity_ .CommentActivityBuilder createBuilder(Context context) {
        return new CommentActivity_ .CommentActivityBuilder(context);
    }

    public static class CommentActivityBuilder
        extends ActivityIntentBuilder<CommentActivity_ .CommentActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public CommentActivityBuilder(Context context) {
            super(context, CommentActivity_ .class);
        }

        public CommentActivity_ .CommentActivityBuilder withTargetId(String targetId) {
            // Uses the key injectExtras_ reads, so withTargetId("42") leads to mID being "42".
            return super.extra("mID", targetId);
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
