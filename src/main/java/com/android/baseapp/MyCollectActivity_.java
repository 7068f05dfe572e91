/*
 * Builds the collection screen on top of BaseCollectActivity. onCreate registers this activity
 * with its own view-change notifier, reads the integer "mType" extra, runs the base onCreate and
 * then inflates activity_my_collect. Any setContentView overload fires onViewChanged, which binds
 * the check-all image, list, edit bar and delete text, sends clicks on the image and the delete
 * text to the inherited onClick, and ends with afterViews. The nested IntentBuilder writes mType
 * under the key that readExtras_ reads, and picks how to launch the activity for a result.
 */
package com.android.baseapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseapp.widget.DataListLayoutExt;

public final class MyCollectActivity_ extends com.android.baseapp.BaseCollectActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is the current notifier; each setContentView
     * overload asks it to call onViewChanged on this activity.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_, because registerOnViewChangedListener adds to whichever
        // notifier is current, so this activity lands in annotationHelper; restoring the previous
        // one afterwards leaves other instances untouched.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier =
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(annotationHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore, yet still reaches onViewChanged, since annotationHelper already
        // holds this listener.
        setContentView(R.layout.activity_my_collect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5 only, key code 4 (KeyEvent.KEYCODE_BACK) is routed to onBackPressed by
        // hand, on the first press but not on repeats; the superclass still receives the event in
        // every case.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so mType is already set when the base onCreate
        // runs.
        readExtras_();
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
        // If the layout lacks an id, the field becomes null and its listener is skipped, but
        // afterViews still runs; each later setContentView call repeats this binding and
        // afterViews.
        allCheckImg = ((ImageView) finder.findViewById(R.id.all_check_img));
        dataListLayoutExt = ((DataListLayoutExt) finder.findViewById(R.id.data_list_layout_ext));
        editLayout = ((RelativeLayout) finder.findViewById(R.id.edit_layout));
        deleteTv = ((TextView) finder.findViewById(R.id.delete_tv));
        if (allCheckImg!= null) {
            allCheckImg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCollectActivity_.this.onClick(view);
                }

            }
            );
        }
        if (deleteTv!= null) {
            deleteTv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCollectActivity_.this.onClick(view);
                }

            }
            );
        }
        afterViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps mType in step with a replacement Intent; if the new extras lack "mType", the
        // earlier value stays.
        readExtras_();
    }

    private void readExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mType")) {
                mType = extras_.getInt("mType");
            }
        }
    }

    public static MyCollectActivity_ .IntentBuilder intentBuilder(Context context) {
        return new MyCollectActivity_ .IntentBuilder(context);
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, MyCollectActivity_ .class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries a support fragment first, then a platform fragment, then an Activity context,
            // so the result returns to whichever started it; from SDK 16 the lastOptions bundle is
            // passed too, since the overloads taking options begin there.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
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
                        // A plain Context cannot receive results, so requestCode goes unused and
                        // the activity is just started.
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public com.android.baseapp.MyCollectActivity_.IntentBuilder withType(int mType) {
            // Stores the value under "mType", the key readExtras_ looks for, and returns the
            // builder for chaining.
            return super.extra("mType", mType);
        }

    }

}
