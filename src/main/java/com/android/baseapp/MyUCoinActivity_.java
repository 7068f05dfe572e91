/*
 * Drives the coin screen over BaseUCoinActivity. onCreate registers this activity with a
 * per-instance notifier around the base onCreate, then inflates activity_my_ucoin. That inflation
 * triggers onViewChanged, which binds ten display views and the loading frame and attaches clicks
 * to seven further views, all sent to the inherited onClick, and finally calls afterViews. Unlike
 * the screens that take extras, this one reads nothing from its Intent, so its IntentBuilder only
 * sets the target class and chooses how to start it.
 */
package com.android.baseapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.haodou.common.widget.LoadingLayout;

public final class MyUCoinActivity_
    extends com.android.baseapp.BaseUCoinActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Collects this activity as a listener during onCreate and replays onViewChanged each time
     * content is set.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making annotationHelper the current notifier is what lets init_ register this activity
        // with it; the old notifier is put back right after super.onCreate so the static slot is
        // restored for other instances.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier =
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(annotationHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the restore on purpose: the listener is already in annotationHelper, so this
        // call still binds the views.
        setContentView(R.layout.activity_my_ucoin);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK levels under 5 does a first, non-repeated press of key code 4
        // (KeyEvent.KEYCODE_BACK) call onBackPressed directly; the key is then passed to the
        // superclass regardless.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void init_(Bundle savedInstanceState) {
        // Only registers the listener; there are no extras to read here, so nothing overrides
        // setIntent.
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
        // Each lookup yields null when the id is missing from the inflated layout; these fields
        // are stored but given no listener here.
        title2 = ((TextView) finder.findViewById(R.id.title_2));
        loadingLayout = ((LoadingLayout) finder.findViewById(R.id.loading_frame));
        content3 = ((TextView) finder.findViewById(R.id.content_3));
        content1 = ((TextView) finder.findViewById(R.id.content_1));
        title3 = ((TextView) finder.findViewById(R.id.title_3));
        content2 = ((TextView) finder.findViewById(R.id.content_2));
        title1 = ((TextView) finder.findViewById(R.id.title_1));
        title4 = ((TextView) finder.findViewById(R.id.title_4));
        coinNumTv = ((TextView) finder.findViewById(R.id.coin_num_tv));
        content4 = ((TextView) finder.findViewById(R.id.content_4));
        // The seven clickable views are kept only in locals, so the base class can tell them apart
        // in onClick solely through the View passed in, for example by its id.
        View view_my_coin_tv = finder.findViewById(R.id.my_coin_tv);
        // A null check on each view means a layout without that id simply gets no click handling
        // instead of failing.
        if (view_my_coin_tv!= null) {
            view_my_coin_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyUCoinActivity_.this.onClick(view);
                }

            }
            );
        }
        View view_coin_join_tv = finder.findViewById(R.id.coin_join_tv);
        if (view_coin_join_tv!= null) {
            view_coin_join_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyUCoinActivity_.this.onClick(view);
                }

            }
            );
        }
        View view_get_coin_tv = finder.findViewById(R.id.get_coin_tv);
        if (view_get_coin_tv!= null) {
            view_get_coin_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyUCoinActivity_.this.onClick(view);
                }

            }
            );
        }
        View view_publis_topic_layout = finder.findViewById(R.id.publis_topic_layout);
        if (view_publis_topic_layout!= null) {
            view_publis_topic_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyUCoinActivity_.this.onClick(view);
                }

            }
            );
        }
        View view_invite_friend_layout = finder.findViewById(R.id.invite_friend_layout);
        if (view_invite_friend_layout!= null) {
            view_invite_friend_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyUCoinActivity_.this.onClick(view);
                }

            }
            );
        }
        View view_sign_layout = finder.findViewById(R.id.sign_layout);
        if (view_sign_layout!= null) {
            view_sign_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyUCoinActivity_.this.onClick(view);
                }

            }
            );
        }
        View view_weixin_pay_layout = finder.findViewById(R.id.weixin_pay_layout);
        if (view_weixin_pay_layout!= null) {
            view_weixin_pay_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyUCoinActivity_.this.onClick(view);
                }

            }
            );
        }
        // Runs after every field and listener above is set, and again on each later setContentView
        // call.
        afterViews();
    }

    public static MyUCoinActivity_ .IntentBuilder intentBuilder(Context context) {
        return new MyUCoinActivity_ .IntentBuilder(context);
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, MyUCoinActivity_ .class);
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment wins over a platform fragment, and either wins over the context,
            // so the result is sent back to the component that started the request.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // SDK 16 is where the options-bundle overloads begin; below it lastOptions is
                    // dropped.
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
                        // With a non-Activity context no result can come back, so requestCode is
                        // ignored and a plain start is made.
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
