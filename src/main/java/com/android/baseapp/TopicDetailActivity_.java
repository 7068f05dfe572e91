/*
 * Binds a topic detail screen using AndroidAnnotations. onCreate reads the topic id from the
 * launching intent, and setting the layout then fires the view notifier, which calls
 * onViewChanged. That method looks up every view, wires six click targets to the shared onClick
 * handler and finally runs afterViews. The nested builder is how other screens launch it, storing
 * the id under the same extra key loadExtras reads. The view fields and topicId are shared with
 * the base class and must be filled before afterViews uses them.
 */
package com.android.baseapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.haodou.common.widget.FlowLayout;
import com.haodou.common.widget.LoadingLayout;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicDetailActivity_
    extends TopicDetailBaseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it the current one so this activity's registration
     * lands here, and every setContentView overload pushes view-change events through it.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    /**
     * Entry point for callers: returns a builder tied to the given context, on which topicId(...)
     * is chained before starting the screen.
     */
    public static TopicDetailActivity_.TopicDetailIntentBuilder intentBuilder(Context context) {
        return new TopicDetailActivity_.TopicDetailIntentBuilder(context);
    }

    /**
     * Must run while viewHelper is the current notifier, because registration goes to whichever
     * notifier is current at that moment. The extras are read here so topicId is set before
     * super.onCreate and before any view callback.
     */
    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * Copies the mTopicId extra into topicId only when the intent carries extras and that key.
     * Otherwise the field keeps its previous value, so a missing id does not reset it to null.
     * This also runs again from setIntent.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mTopicId")) {
                topicId = extras_.getString("mTopicId");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the layout has no view with that id, and the casts pass
        // null through, so any of these fields can be null. The listener blocks below check for
        // null before use.
        commentLayout =((LinearLayout) hasViews.findViewById(R.id.comment_layout));
        timeTv =((TextView) hasViews.findViewById(R.id.time_tv));
        articleTitleLayout =((LinearLayout) hasViews.findViewById(R.id.article_title_layout));
        commentEt =((EditText) hasViews.findViewById(R.id.comment_et));
        commentGotoTv =((TextView) hasViews.findViewById(R.id.comment_goto_tv));
        userNameTv =((TextView) hasViews.findViewById(R.id.user_name_tv));
        adFirstLayout =((LinearLayout) hasViews.findViewById(R.id.ad_first_layout));
        shopList =((LinearLayout) hasViews.findViewById(R.id.shop_list));
        followStatusTv =((TextView) hasViews.findViewById(R.id.follow_status_tv));
        shopTitleLayout =((LinearLayout) hasViews.findViewById(R.id.shop_title_layout));
        adImg =((SimpleDraweeView) hasViews.findViewById(R.id.ad_img));
        commentNumTv =((TextView) hasViews.findViewById(R.id.comment_num_tv));
        scrollView =((NestedScrollView) hasViews.findViewById(R.id.scrollView));
        loadingFrame =((LoadingLayout) hasViews.findViewById(R.id.loading_frame));
        commentSendTv =((TextView) hasViews.findViewById(R.id.comment_send_tv));
        lookNumTv =((TextView) hasViews.findViewById(R.id.look_num_tv));
        adSecondLayout =((LinearLayout) hasViews.findViewById(R.id.ad_second_layout));
        collectNumTv =((TextView) hasViews.findViewById(R.id.collect_num_tv));
        commentList =((LinearLayout) hasViews.findViewById(R.id.comment_list));
        tagLayout =((FlowLayout) hasViews.findViewById(R.id.tag_layout));
        titleTv =((TextView) hasViews.findViewById(R.id.title_tv));
        articleList =((LinearLayout) hasViews.findViewById(R.id.article_list));
        // Kept as a plain View, so no cast is applied and any view type works there.
        diggLayout = hasViews.findViewById(R.id.digg_layout);
        avatorImg =((SimpleDraweeView) hasViews.findViewById(R.id.avator_img));
        followLayout =((LinearLayout) hasViews.findViewById(R.id.follow_layout));
        webview =((WebView) hasViews.findViewById(R.id.webview));
        diggTv =((TextView) hasViews.findViewById(R.id.digg_tv));
        commentCountTv =((TextView) hasViews.findViewById(R.id.comment_count_tv));
        {
            // Each clickable view forwards to the activity's single onClick(View), which must tell
            // the sources apart, for example by view id. A view missing from the layout simply
            // gets no listener.
            if (diggTv!= null) {
                diggTv.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        TopicDetailActivity_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            if (followStatusTv!= null) {
                followStatusTv.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        TopicDetailActivity_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            if (avatorImg!= null) {
                avatorImg.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        TopicDetailActivity_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            if (userNameTv!= null) {
                userNameTv.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        TopicDetailActivity_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            if (commentSendTv!= null) {
                commentSendTv.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        TopicDetailActivity_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            if (commentGotoTv!= null) {
                commentGotoTv.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        TopicDetailActivity_.this.onClick(view);
                    }

                }
                );
            }
        }
        // Runs last, after all fields and listeners are set, so afterViews can rely on them.
        // Because every setContentView triggers this method, a second layout change re-binds
        // everything and runs afterViews again.
        afterViews();
    }

    /**
     * The order matters: swap in this notifier, register and read extras, run the base onCreate,
     * then restore the previous notifier before setting the layout. The layout call still reaches
     * onViewChanged because setContentView notifies through viewHelper directly, not through the
     * current notifier.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        setContentView(R.layout.activity_topic_detail);
    }

    /**
     * Below API level 5, a first back key press (repeat count 0) is turned into onBackPressed; on
     * later levels the platform handles it. The event is still passed to the base class in every
     * case.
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

    /**
     * Each overload sets the content and then notifies, which is what drives onViewChanged.
     * Bypassing these would leave the view fields unset.
     */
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
     * Re-reads extras when the intent is replaced, so topicId follows the newest intent. Views are
     * not re-bound and afterViews is not rerun here.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class TopicDetailIntentBuilder
        extends ActivityIntentBuilder<TopicDetailActivity_.TopicDetailIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public TopicDetailIntentBuilder(Context context) {
            super(context, com.android.baseapp.TopicDetailActivity_.class);
        }

        /**
         * Stores the id under "mTopicId", the same key loadExtras reads. Renaming one side without
         * the other leaves topicId unset on arrival.
         */
        public TopicDetailActivity_.TopicDetailIntentBuilder topicId(String topicId) {
            return super.extra("mTopicId", topicId);
        }

        /**
         * Chooses the launcher in this order: support fragment, then platform fragment, then an
         * Activity context; a result only comes back in those three cases. Any other context, such
         * as an application context, gets startActivity and requestCode is dropped. From API 16
         * on, lastOptions from the base builder is passed along as well.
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
