/*
 * Adds the creation-time wiring for the search screen. It inflates the search layout, binds the
 * tag flow layout, search text and close image, hot layout, search field and result list, and
 * routes taps on the search text and close image to the inherited onClick. No intent extras are
 * read. onCreate sets content only after super.onCreate returns, and each setContentView overload
 * then passes the activity to the per-instance notifier. The nested builder starts the screen from
 * a support fragment, platform fragment, activity or plain context.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.widget.DataListLayoutExt;
import com.haodou.common.widget.FlowLayout;

public final class SearchActivity_
    extends SearchActivity
    implements org.androidannotations.a.b.a_2, org.androidannotations.a.b.b_2
{

    /**
     * Per-instance notifier, used in onCreate and in the three setContentView overrides.
     */
    private final org.androidannotations.a.b.c onViewChangedNotifier = new org.androidannotations.a.b.c();

    /**
     * No extras are read, so only the static call runs here, before super.onCreate.
     */
    private void initInjection(Bundle savedInstanceState) {
        org.androidannotations.a.b.c.a((org.androidannotations.a.b.b_2) this);
    }

    /**
     * Returns a new builder tied to the caller's context; no values need setting before launch.
     */
    public static SearchActivity_.SearchIntentBuilder intentBuilder(Context context) {
        return new SearchActivity_.SearchIntentBuilder(context);
    }

    @Override
    public void a(org.androidannotations.a.b.a_2 hasViews) {
        // Six fields are assigned by id before listeners and afterViews. A missing id leaves a
        // field null, and a mismatched view class throws ClassCastException.
        this.tagLayout = (FlowLayout) hasViews.findViewById(R.id.tag_layout);
        this.searchText = (TextView) hasViews.findViewById(R.id.search_tv);
        this.searchClose = (ImageView) hasViews.findViewById(R.id.search_close);
        this.hotLayout = (LinearLayout) hasViews.findViewById(R.id.hot_layout);
        this.searchEdit = (EditText) hasViews.findViewById(R.id.search_et);
        this.dataListLayout = (DataListLayoutExt) hasViews.findViewById(R.id.data_list_layout_ext);
        // Listeners are attached only to views found in the layout; a missing search text means
        // its taps go unhandled.
        if (this.searchText!= null) {
            this.searchText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Both listeners call the same inherited onClick, which must tell the search
                    // text from the close image.
                    SearchActivity_.this.onClick(view);
                }

            }
            );
        }
        if (this.searchClose!= null) {
            this.searchClose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchActivity_.this.onClick(view);
                }

            }
            );
        }
        // Called after the fields and listeners are set, so afterViews can use them.
        this.afterViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while the superclass is created, then restore the previous one
        org.androidannotations.a.b.c previousNotifier = org.androidannotations.a.b.c.a(this.onViewChangedNotifier);
        this.initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.a.b.c.a(previousNotifier);
        // Content is set last and goes through the override below, so its notifier call happens
        // after creation.
        setContentView(R.layout.activity_search);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forward the back key to onBackPressed on platforms before API 5
        if (((org.androidannotations.a.a_2 .a()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            // Only the first down event of back on those older platforms triggers onBackPressed;
            // super.onKeyDown still runs.
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // After super.setContentView, so the views of the new layout are attached when the
        // notifier is called.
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
     * Chainable builder for opening the search screen; it has no extras of its own.
     */
    public static class SearchIntentBuilder
        extends org.androidannotations.a.a.a_2<SearchActivity_.SearchIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public SearchIntentBuilder(Context context) {
            super(context, SearchActivity_.class);
        }

        /**
         * Tries the support fragment, then the platform fragment, then an Activity context, then
         * any other context. The last branch uses startActivity, so requestCode is dropped there.
         */
        @Override
        public void a(int requestCode) {
            if (this.fragmentSupport!= null) {
                this.fragmentSupport.startActivityForResult(this.c, requestCode);
            } else {
                if (this.fragment!= null) {
                    // Only API 16 and later have the overload with the trailing Bundle argument;
                    // older devices use the two-argument form.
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
                        // A plain context such as an application context opens the screen, but
                        // with requestCode 1 no result for 1 ever comes back.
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
