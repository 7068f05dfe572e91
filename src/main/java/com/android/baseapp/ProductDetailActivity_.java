/*
 * Adds the creation-time wiring for the product detail screen. It reads the product id from the
 * launching intent and inflates the detail layout. It binds the view fields and routes taps on the
 * back button, share image and goods, canshu and buy layouts to the inherited onClick. onCreate
 * loads extras before the superclass creates itself and sets content last. Each of the three
 * setContentView overloads then passes the activity to the notifier kept in a field. The nested
 * builder writes the id under the key the activity reads, then starts the screen from a support
 * fragment, platform fragment, activity or plain context.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.haodou.common.widget.LoadingLayout;
import com.haodou.common.widget.ViewPagerCompat;

public final class ProductDetailActivity_
    extends ProductDetailActivity
    implements org.androidannotations.a.b.a_2, org.androidannotations.a.b.b_2
{

    /**
     * Held per instance and used in two places: around super.onCreate in onCreate, and after every
     * setContentView call.
     */
    private final org.androidannotations.a.b.c onViewChangedNotifier = new org.androidannotations.a.b.c();

    /**
     * Entry point for callers. The context given here is the one the builder later inspects to
     * decide whether a result can come back.
     */
    public static ProductDetailActivity_.ProductDetailIntentBuilder intentBuilder(Context context) {
        return new ProductDetailActivity_.ProductDetailIntentBuilder(context);
    }

    /**
     * Runs before super.onCreate, so productId is already filled from the intent when the
     * superclass creation code runs.
     */
    private void initInjection(Bundle savedInstanceState) {
        org.androidannotations.a.b.c.a((org.androidannotations.a.b.b_2) this);
        this.loadExtras();
    }

    private void loadExtras() {
        // getExtras returns null for an intent without extras; then nothing is assigned and
        // productId keeps whatever value it already had.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            // Only a present key overwrites the field. Extras holding mID = "42" set productId to
            // "42", while extras without mID leave it unchanged.
            if (extras_.containsKey("mID")) {
                this.productId = ((String) extras_.getString("mID"));
            }
        }
    }

    /**
     * Binds every view field by id, attaches the click listeners, and only then calls afterViews.
     * A missing id leaves its field null and skips its listener. A view whose class does not match
     * its cast throws ClassCastException.
     */
    @Override
    public void a(org.androidannotations.a.b.a_2 hasViews) {
        this.loadingFrame = (LoadingLayout) hasViews.findViewById(R.id.loading_frame);
        this.buyText = (TextView) hasViews.findViewById(R.id.buy_tv);
        this.buyLine = hasViews.findViewById(R.id.buy_line);
        this.canshuLayout = (LinearLayout) hasViews.findViewById(R.id.canshu_layout);
        this.headerLayout = (LinearLayout) hasViews.findViewById(R.id.header_layout);
        this.viewPager = (ViewPagerCompat) hasViews.findViewById(R.id.vp);
        this.shareImage = (ImageView) hasViews.findViewById(R.id.share_img);
        this.goodsLayout = (LinearLayout) hasViews.findViewById(R.id.goods_layout);
        this.canshuLine = hasViews.findViewById(R.id.canshu_line);
        this.canshuText = (TextView) hasViews.findViewById(R.id.canshu_tv);
        this.goodsText = (TextView) hasViews.findViewById(R.id.goods_tv);
        this.goodsLine = hasViews.findViewById(R.id.goods_line);
        this.buyLayout = (LinearLayout) hasViews.findViewById(R.id.buy_layout);
        // The back view has no field, so it is looked up into a local only to attach its listener.
        View view_back = hasViews.findViewById(R.id.back);
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // All five listeners forward to the same inherited onClick, so that method
                    // must tell the views apart itself.
                    ProductDetailActivity_.this.onClick(view);
                }

            }
            );
        }
        if (this.shareImage!= null) {
            this.shareImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductDetailActivity_.this.onClick(view);
                }

            }
            );
        }
        if (this.goodsLayout!= null) {
            this.goodsLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductDetailActivity_.this.onClick(view);
                }

            }
            );
        }
        if (this.canshuLayout!= null) {
            this.canshuLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductDetailActivity_.this.onClick(view);
                }

            }
            );
        }
        if (this.buyLayout!= null) {
            this.buyLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductDetailActivity_.this.onClick(view);
                }

            }
            );
        }
        // Called last so afterViews sees every field assigned and every listener attached.
        this.afterViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while the superclass is created, then restore the previous one
        org.androidannotations.a.b.c previousNotifier = org.androidannotations.a.b.c.a(this.onViewChangedNotifier);
        this.initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.a.b.c.a(previousNotifier);
        // Set after super.onCreate returns and routed through the override below, so the notifier
        // call there happens only once creation is done.
        setContentView(R.layout.activity_product_detail);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forward the back key to onBackPressed on platforms before API 5
        if (((org.androidannotations.a.a_2 .a()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            // Only the first down event counts; a held key repeats with a repeat count above zero
            // and is skipped. The event still reaches super.onKeyDown either way.
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Comes after super.setContentView so findViewById on this activity can reach the newly
        // attached views; each of the three overloads follows the same order.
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
        // Re-reads extras from the new intent. A later intent carrying mID replaces productId,
        // while one without it keeps the old id.
        this.loadExtras();
    }

    /**
     * Chainable builder for opening this screen; setProductId returns the builder itself.
     */
    public static class ProductDetailIntentBuilder
        extends org.androidannotations.a.a.a_2<ProductDetailActivity_.ProductDetailIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public ProductDetailIntentBuilder(Context context) {
            // Targets this subclass rather than ProductDetailActivity, so the opened screen runs
            // the extra loading and view binding above.
            super(context, ProductDetailActivity_.class);
        }

        /**
         * Uses mID, the same key loadExtras reads; any other key would leave productId unset on
         * the opened screen.
         */
        public ProductDetailActivity_.ProductDetailIntentBuilder setProductId(String productId) {
            return super.a("mID", productId);
        }

        /**
         * Chooses who starts the activity, checked in order: support fragment, platform fragment,
         * an Activity context, then any other context. Only the first three pass requestCode on,
         * so only they can return a result.
         */
        @Override
        public void a(int requestCode) {
            if (this.fragmentSupport!= null) {
                this.fragmentSupport.startActivityForResult(this.c, requestCode);
            } else {
                if (this.fragment!= null) {
                    // The overloads with a trailing Bundle argument exist only from API 16. Older
                    // devices use the two-argument form and that extra argument is not passed.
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
                        // A plain context has no result path, so startActivity is used and
                        // requestCode is dropped. For example, an application context with
                        // requestCode 7 opens the screen, but no result for 7 ever returns.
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
