/*
 * Adds the creation-time wiring for the product list screen. The category name and id are read
 * from the launching intent, the shared list layout becomes the content, and its list widget is
 * bound to a field before afterViews runs. Extras are loaded before super.onCreate and again
 * whenever setIntent supplies a new intent. The nested builder writes both category extras under
 * the keys loadExtras reads, then starts the screen through a fragment, an activity or a plain
 * context.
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

public final class ProductListActivity_
    extends ProductListActivity
    implements org.androidannotations.a.b.a_2, org.androidannotations.a.b.b_2
{

    /**
     * Per-instance notifier, used around super.onCreate and after every change of content.
     */
    private final org.androidannotations.a.b.c onViewChangedNotifier = new org.androidannotations.a.b.c();

    /**
     * Returns a new builder. The context passed here later decides, in the builder's a method,
     * whether a result can be delivered.
     */
    public static ProductListActivity_.ProductListIntentBuilder intentBuilder(Context context) {
        return new ProductListActivity_.ProductListIntentBuilder(context);
    }

    /**
     * Runs before super.onCreate, so cateName and cateId are already set when the superclass
     * creation code reads them.
     */
    private void initInjection(Bundle savedInstanceState) {
        org.androidannotations.a.b.c.a((org.androidannotations.a.b.b_2) this);
        this.loadExtras();
    }

    private void loadExtras() {
        // If the intent has no extras at all, neither field is assigned and both keep their
        // current values.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            // Each key is checked on its own. Extras holding only mCateID = "5" set cateId to "5"
            // and leave cateName as it was.
            if (extras_.containsKey("mCateName")) {
                this.cateName = ((String) extras_.getString("mCateName"));
            }
            if (extras_.containsKey("mCateID")) {
                this.cateId = ((String) extras_.getString("mCateID"));
            }
        }
    }

    @Override
    public void a(org.androidannotations.a.b.a_2 hasViews) {
        // The one bound view. If the layout lacks this id the field stays null, and afterViews is
        // still called.
        this.dataListLayout = (DataListLayoutExt) hasViews.findViewById(R.id.data_list_layout_ext);
        this.afterViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while the superclass is created, then restore the previous one
        org.androidannotations.a.b.c previousNotifier = org.androidannotations.a.b.c.a(this.onViewChangedNotifier);
        this.initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.a.b.c.a(previousNotifier);
        // Set after creation completes and routed through the override below, so its notifier call
        // follows super.onCreate.
        setContentView(R.layout.data_list_layout_ext);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forward the back key to onBackPressed on platforms before API 5
        if (((org.androidannotations.a.a_2 .a()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            // Reached only for the first down event of the back key; repeats are filtered out, and
            // the event is still passed to super.
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Placed after super.setContentView so that lookups by id can find the newly set views.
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
        // Refreshes the category fields from the new intent; a key absent from it leaves the
        // previous value in place.
        this.loadExtras();
    }

    /**
     * Chainable builder for opening this list for a category.
     */
    public static class ProductListIntentBuilder
        extends org.androidannotations.a.a.a_2<ProductListActivity_.ProductListIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public ProductListIntentBuilder(Context context) {
            super(context, ProductListActivity_.class);
        }

        public ProductListActivity_.ProductListIntentBuilder setCateName(String cateName) {
            // Uses mCateName, the key loadExtras reads for cateName.
            return super.a("mCateName", cateName);
        }

        /**
         * Launch order is support fragment, platform fragment, Activity context, then plain
         * context. Only the last branch ignores requestCode, since startActivity has no result
         * path. From API 16 the overloads with an extra Bundle argument are used.
         */
        @Override
        public void a(int requestCode) {
            if (this.fragmentSupport!= null) {
                this.fragmentSupport.startActivityForResult(this.c, requestCode);
            } else {
                if (this.fragment!= null) {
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

        public ProductListActivity_.ProductListIntentBuilder setCateId(String cateId) {
            // Uses mCateID to match loadExtras, and returns the builder so it chains with
            // setCateName.
            return super.a("mCateID", cateId);
        }

    }

}
