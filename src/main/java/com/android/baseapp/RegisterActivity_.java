/*
 * Adds the creation-time wiring for the first registration screen. It inflates the phone
 * registration layout and binds the protocol text, phone number field, login text and next text.
 * Taps on next, back, login and protocol go to the inherited onClick. No intent extras are read,
 * so only layout views are bound. onCreate sets content only after super.onCreate returns, and
 * every setContentView overload then passes the activity to the per-instance notifier. The nested
 * builder launches the screen from the best available caller.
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
import android.widget.EditText;
import android.widget.TextView;

public final class RegisterActivity_
    extends RegisterActivity
    implements org.androidannotations.a.b.a_2, org.androidannotations.a.b.b_2
{

    /**
     * Per-instance notifier, shared by onCreate and the three setContentView overrides.
     */
    private final org.androidannotations.a.b.c onViewChangedNotifier = new org.androidannotations.a.b.c();

    /**
     * Nothing is read from the intent here; the call still runs before super.onCreate.
     */
    private void initInjection(Bundle savedInstanceState) {
        org.androidannotations.a.b.c.a((org.androidannotations.a.b.b_2) this);
    }

    /**
     * Returns a builder tied to the caller's context. That context decides whether the screen can
     * send a result back.
     */
    public static RegisterActivity_.RegisterIntentBuilder intentBuilder(Context context) {
        return new RegisterActivity_.RegisterIntentBuilder(context);
    }

    @Override
    public void a(org.androidannotations.a.b.a_2 hasViews) {
        // Fields are assigned first so the null checks below can test them. A missing id gives
        // null, and a mismatched view class throws ClassCastException.
        this.protocolText = (TextView) hasViews.findViewById(R.id.protecl_tv);
        this.phoneNumber = (EditText) hasViews.findViewById(R.id.phone_number);
        this.loginText = (TextView) hasViews.findViewById(R.id.login);
        this.nextText = (TextView) hasViews.findViewById(R.id.next);
        // A listener is attached only when the view exists in the layout, so a missing next button
        // means taps are simply not handled.
        if (this.nextText!= null) {
            this.nextText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Each of the four listeners calls the same inherited onClick, which has to
                    // tell the views apart.
                    RegisterActivity_.this.onClick(view);
                }

            }
            );
        }
        // Back is only needed for its listener, so it lives in a local rather than a field.
        View view_back = hasViews.findViewById(R.id.back);
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onClick(view);
                }

            }
            );
        }
        if (this.loginText!= null) {
            this.loginText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onClick(view);
                }

            }
            );
        }
        if (this.protocolText!= null) {
            this.protocolText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onClick(view);
                }

            }
            );
        }
        // Called after every field and listener is set, so afterViews can use them.
        this.afterViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while the superclass is created, then restore the previous one
        org.androidannotations.a.b.c previousNotifier = org.androidannotations.a.b.c.a(this.onViewChangedNotifier);
        this.initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.a.b.c.a(previousNotifier);
        // Content is set last and passes through this class's override, so its notifier call
        // follows creation.
        setContentView(R.layout.fragment_phone_reg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forward the back key to onBackPressed on platforms before API 5
        if (((org.androidannotations.a.a_2 .a()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            // Only a first, non-repeated back press on those older platforms triggers
            // onBackPressed; super.onKeyDown still gets the event.
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super.setContentView so the notifier is called with the new views already
        // attached.
        this.onViewChangedNotifier.a(((org.androidannotations.a.b.a_2) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier.a(((org.androidannotations.a.b.a_2) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier.a(((org.androidannotations.a.b.a_2) this));
    }

    /**
     * Chainable builder for opening this screen; there are no extras to set.
     */
    public static class RegisterIntentBuilder
        extends org.androidannotations.a.a.a_2<RegisterActivity_.RegisterIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public RegisterIntentBuilder(Context context) {
            super(context, RegisterActivity_.class);
        }

        /**
         * Tries the support fragment, then the platform fragment, then an Activity context, then
         * any other context. Only the last branch drops requestCode, since startActivity cannot
         * return a result.
         */
        @Override
        public void a(int requestCode) {
            if (this.fragmentSupport!= null) {
                this.fragmentSupport.startActivityForResult(this.c, requestCode);
            } else {
                if (this.fragment!= null) {
                    // The overload with an extra Bundle argument exists only from API 16, so older
                    // devices use the two-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(this.c, requestCode, this.a);
                    } else {
                        fragment.startActivityForResult(this.c, requestCode);
                    }
                } else {
                    if (this.b instanceof Activity) {
                        Activity activity = ((Activity) this.b);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(this.c, requestCode, this.a);
                        } else {
                            activity.startActivityForResult(this.c, requestCode);
                        }
                    } else {
                        // With a plain context, such as an application context and requestCode 4,
                        // the screen opens but the 4 is never used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            this.b.startActivity(this.c, this.a);
                        } else {
                            this.b.startActivity(this.c);
                        }
                    }
                }
            }
        }

    }

}
