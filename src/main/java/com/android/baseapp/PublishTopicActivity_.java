/*
 * Adds the creation-time wiring for the topic publishing screen. It inflates the publish layout
 * and binds the image grid and the title and content text fields, then calls afterViews. It reads
 * no intent extras and does not override setIntent, so its fields come only from the layout. The
 * nested builder starts the screen from a support fragment, platform fragment, activity or plain
 * context, tried in that order.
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
import android.widget.GridView;

public final class PublishTopicActivity_
    extends PublishTopicActivity
    implements org.androidannotations.a.b.a_2, org.androidannotations.a.b.b_2
{

    /**
     * Separate notifier per instance, used in onCreate and in each setContentView override.
     */
    private final org.androidannotations.a.b.c onViewChangedNotifier = new org.androidannotations.a.b.c();

    /**
     * Only the static call is made here because nothing is read from the intent; it runs before
     * super.onCreate.
     */
    private void initInjection(Bundle savedInstanceState) {
        org.androidannotations.a.b.c.a((org.androidannotations.a.b.b_2) this);
    }

    /**
     * Returns a new builder bound to the caller's context; no values need setting before launch.
     */
    public static PublishTopicActivity_.PublishTopicIntentBuilder intentBuilder(Context context) {
        return new PublishTopicActivity_.PublishTopicIntentBuilder(context);
    }

    @Override
    public void a(org.androidannotations.a.b.a_2 hasViews) {
        // The three fields are assigned by id before afterViews runs. A missing id leaves its
        // field null, and a view of another class throws ClassCastException at the cast.
        this.imageGrid = (GridView) hasViews.findViewById(R.id.img_grid);
        this.titleText = (EditText) hasViews.findViewById(R.id.title_et);
        this.contentText = (EditText) hasViews.findViewById(R.id.content_et);
        this.afterViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while the superclass is created, then restore the previous one
        org.androidannotations.a.b.c previousNotifier = org.androidannotations.a.b.c.a(this.onViewChangedNotifier);
        this.initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.a.b.c.a(previousNotifier);
        // Set after super.onCreate returns and passed through the override below, so its notifier
        // call runs with the new views in place.
        setContentView(R.layout.activity_publish_topic);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forward the back key to onBackPressed on platforms before API 5
        if (((org.androidannotations.a.a_2 .a()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            // Runs once per press on those older platforms because repeats are filtered out;
            // super.onKeyDown still receives the event.
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Comes after super.setContentView, so the views of the new layout are attached when the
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

    public static class PublishTopicIntentBuilder
        extends org.androidannotations.a.a.a_2<PublishTopicActivity_.PublishTopicIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public PublishTopicIntentBuilder(Context context) {
            super(context, PublishTopicActivity_.class);
        }

        /**
         * Picks the launcher by priority: support fragment, platform fragment, Activity context,
         * other context. Every branch but the last passes requestCode on. A non-Activity context,
         * say a service with requestCode 2, opens the screen with no way to return a result.
         */
        @Override
        public void a(int requestCode) {
            if (this.fragmentSupport!= null) {
                this.fragmentSupport.startActivityForResult(this.c, requestCode);
            } else {
                if (this.fragment!= null) {
                    // Only API 16 and later have the overload with the trailing Bundle argument.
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
