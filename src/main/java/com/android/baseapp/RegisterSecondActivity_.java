/*
 * Adds the creation-time wiring for the second registration step. It reads the mobile number from
 * the launching intent and inflates the shared registration layout. It binds the password, code,
 * user and notice views and sends taps on done and on the get-code text to the inherited onClick.
 * Extras are loaded before super.onCreate and again in setIntent. Content is set after creation,
 * and each setContentView overload then passes the activity to the per-instance notifier. The
 * nested builder stores the number under the key loadExtras reads and starts the screen from a
 * fragment, activity or plain context.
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
import android.widget.EditText;
import android.widget.TextView;

public final class RegisterSecondActivity_
    extends RegisterSecondActivity
    implements org.androidannotations.a.b.a_2, org.androidannotations.a.b.b_2
{

    /**
     * Per-instance notifier, used around super.onCreate and after every content change.
     */
    private final org.androidannotations.a.b.c onViewChangedNotifier = new org.androidannotations.a.b.c();

    /**
     * Returns a builder tied to the caller's context; call setMobile on it before launching so
     * mobile is filled in.
     */
    public static RegisterSecondActivity_.RegisterSecondIntentBuilder intentBuilder(Context context) {
        return new RegisterSecondActivity_.RegisterSecondIntentBuilder(context);
    }

    /**
     * Runs before super.onCreate, so mobile is already set when the superclass creation code runs.
     */
    private void initInjection(Bundle savedInstanceState) {
        org.androidannotations.a.b.c.a((org.androidannotations.a.b.b_2) this);
        this.loadExtras();
    }

    private void loadExtras() {
        // An intent without extras yields null here, and mobile then keeps its current value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            // Only a present key assigns. Extras with mMobile = "13800000000" set mobile to that
            // string, while extras without the key leave mobile unchanged.
            if (extras_.containsKey("mMobile")) {
                this.mobile = ((String) extras_.getString("mMobile"));
            }
        }
    }

    @Override
    public void a(org.androidannotations.a.b.a_2 hasViews) {
        // All five fields are assigned before the listeners and afterViews. A missing id leaves a
        // field null, and a mismatched view class throws ClassCastException.
        this.passwordEdit = (EditText) hasViews.findViewById(R.id.login_password);
        this.noticeText = (TextView) hasViews.findViewById(R.id.notice_tv);
        this.codeEdit = (EditText) hasViews.findViewById(R.id.code_et);
        this.getCodeText = (TextView) hasViews.findViewById(R.id.getcode_tv);
        this.loginUserEdit = (EditText) hasViews.findViewById(R.id.login_user);
        // Done has no field, so it is fetched into a local just to attach its listener.
        View view_done = hasViews.findViewById(R.id.done);
        if (view_done!= null) {
            view_done.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Done and get-code both route to the same inherited onClick, which must
                    // distinguish them itself.
                    RegisterSecondActivity_.this.onClick(view);
                }

            }
            );
        }
        // Skipped when the layout has no get-code view, so no tap handling exists in that case.
        if (this.getCodeText!= null) {
            this.getCodeText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterSecondActivity_.this.onClick(view);
                }

            }
            );
        }
        // Runs after the fields and listeners are in place, so afterViews can rely on them.
        this.afterViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while the superclass is created, then restore the previous one
        org.androidannotations.a.b.c previousNotifier = org.androidannotations.a.b.c.a(this.onViewChangedNotifier);
        this.initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.a.b.c.a(previousNotifier);
        // Called after super.onCreate returns and routed through the override below, so its
        // notifier call follows creation.
        setContentView(R.layout.reg_common_layout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forward the back key to onBackPressed on platforms before API 5
        if (((org.androidannotations.a.a_2 .a()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            // Fires once per press on those older platforms because repeated events are skipped;
            // the event still reaches super.onKeyDown.
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Follows super.setContentView so the new views are attached before the notifier is
        // called.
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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reloads mobile from the new intent; if the new intent lacks mMobile, the old number
        // stays.
        this.loadExtras();
    }

    /**
     * Chainable builder for opening the second step with a mobile number.
     */
    public static class RegisterSecondIntentBuilder
        extends org.androidannotations.a.a.a_2<RegisterSecondActivity_.RegisterSecondIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public RegisterSecondIntentBuilder(Context context) {
            super(context, RegisterSecondActivity_.class);
        }

        public RegisterSecondActivity_.RegisterSecondIntentBuilder setMobile(String mobile) {
            // Writes under mMobile, matching the key loadExtras checks; a mismatch would leave
            // mobile unset on the opened screen.
            return super.a("mMobile", mobile);
        }

        /**
         * Launch priority is support fragment, platform fragment, Activity context, then other
         * context. Only the first three can deliver a result for requestCode.
         */
        @Override
        public void a(int requestCode) {
            if (this.fragmentSupport!= null) {
                this.fragmentSupport.startActivityForResult(this.c, requestCode);
            } else {
                if (this.fragment!= null) {
                    // API 16 added the overloads with a trailing Bundle argument; below that the
                    // two-argument form is used.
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
                        // With a non-Activity context, such as a service and requestCode 9,
                        // startActivity opens the screen and 9 is never used.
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
