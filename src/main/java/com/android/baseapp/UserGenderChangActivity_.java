/*
 * Backs a gender picker screen. The chosen value arrives as an int extra, and the layout provides
 * two check images and two clickable rows, both of which feed the activity's own onClick(View).
 * onCreate reads the extra, restores the notifier and sets the layout. That layout call triggers
 * onViewChanged, which binds the images, wires the rows and then calls afterViews. Callers launch
 * the screen through the nested builder, passing the current gender.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserGenderChangActivity_
    extends UserGenderBaseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; the setContentView overloads always send change events
     * through it.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public static UserGenderChangActivity_.UserGenderIntentBuilder intentBuilder(Context context) {
        return new UserGenderChangActivity_.UserGenderIntentBuilder(context);
    }

    /**
     * Runs while viewHelper is current, so this activity is registered with it rather than with
     * the notifier that was active before.
     */
    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * Without extras or the key, gender is left unchanged. If the key is present but holds another
     * type, Bundle.getInt yields its default of 0.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mGender")) {
                gender = extras_.getInt("mGender");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both check images may be null if they are missing from the layout; afterViews must cope
        // with that.
        maleCheckImg =((ImageView) hasViews.findViewById(R.id.male_check_img));
        femaleCheckImg =((ImageView) hasViews.findViewById(R.id.female_check_img));
        {
            // The rows are looked up only to attach listeners and are not kept as fields. The
            // shared onClick must compare the view id with gender_male or gender_female to know
            // which row was picked.
            View view = hasViews.findViewById(R.id.gender_male);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        UserGenderChangActivity_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.gender_female);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        UserGenderChangActivity_.this.onClick(view);
                    }

                }
                );
            }
        }
        // Runs once every view is bound and both listeners are attached.
        afterViews();
    }

    /**
     * The steps are: install viewHelper as current, register and read extras, run the base
     * onCreate, put the old notifier back, then set the layout, which triggers the binding.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        setContentView(R.layout.activity_usergender_chang);
    }

    /**
     * Only matters below API level 5: a non-repeated back key press becomes onBackPressed. The key
     * is still handed to the base class afterwards.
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
     * A new intent updates gender but does not redraw the check marks.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class UserGenderIntentBuilder
        extends ActivityIntentBuilder<UserGenderChangActivity_.UserGenderIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public UserGenderIntentBuilder(Context context) {
            super(context, com.android.baseapp.UserGenderChangActivity_.class);
        }

        /**
         * Stores the int under "mGender", matching the key read in loadExtras.
         */
        public UserGenderChangActivity_.UserGenderIntentBuilder gender(int gender) {
            return super.extra("mGender", gender);
        }

        /**
         * The launch order is support fragment, then platform fragment, then Activity context;
         * otherwise a plain startActivity runs with no result. On API 16 and up, lastOptions is
         * forwarded.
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
