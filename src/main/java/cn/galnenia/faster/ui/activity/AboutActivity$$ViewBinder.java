/*
 * Copies the views of AboutActivity's layout into its fields by id, and wires three clickable rows
 * to its action methods. bind finds each view with findRequiredView and then casts it with
 * castView. The description string names the field and method used in the error raised when a view
 * is missing or has the wrong type. unbind clears the same nine fields but leaves the click
 * listeners attached to the views.
 */
package cn.galnenia.faster.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnenia.faster.R;
import cn.galnenia.faster.ui.widget.swipe.RevealBackgroundView;

import com.ms.square.android.expandabletextview.ExpandableTextView;

public class AboutActivity$$ViewBinder<T extends AboutActivity>
    implements ButterKnife.ViewBinder<T>
{

    public AboutActivity$$ViewBinder()
    {
    }

    /**
     * The target is final so that the anonymous click listeners below can call its methods; obj is
     * reused for every lookup.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        Object obj = (View)finder.findRequiredView(source, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
        target.mRevealBackgroundView = (RevealBackgroundView)finder.castView(((View) (obj)), R.id.reveal_background_view, "field 'mRevealBackgroundView'");
        obj = (View)finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar)finder.castView(((View) (obj)), R.id.toolbar, "field 'mToolbar'");
        obj = (View)finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
        target.mAppBarLayout = (AppBarLayout)finder.castView(((View) (obj)), R.id.app_bar_layout, "field 'mAppBarLayout'");
        obj = (View)finder.findRequiredView(source, R.id.tv_cur_version, "field 'mTvCurVersion'");
        target.mTvCurVersion = (TextView)finder.castView(((View) (obj)), R.id.tv_cur_version, "field 'mTvCurVersion'");
        // One view serves both a field and a handler, so its description names both.
        // DebouncingOnClickListener ignores extra clicks that arrive before the current one has
        // been handled.
        obj = (View)finder.findRequiredView(source, R.id.ll_check_version, "field 'mLlCheckVersion' and method 'checkVersionAction'");
        target.mLlCheckVersion = (LinearLayout)finder.castView(((View) (obj)), R.id.ll_check_version, "field 'mLlCheckVersion'");
        ((View) (obj)).setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.checkVersionAction();
            }

        });
        // The website row is bound the same way as the version row and routes its clicks to
        // websiteAction.
        obj = (View)finder.findRequiredView(source, R.id.ll_website, "field 'mLlWebsite' and method 'websiteAction'");
        target.mLlWebsite = (LinearLayout)finder.castView(((View) (obj)), R.id.ll_website, "field 'mLlWebsite'");
        ((View) (obj)).setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.websiteAction();
            }

        });
        // The market row routes its clicks to startMarket.
        obj = (View)finder.findRequiredView(source, R.id.ll_start_market, "field 'mLlStartMarket' and method 'startMarket'");
        target.mLlStartMarket = (LinearLayout)finder.castView(((View) (obj)), R.id.ll_start_market, "field 'mLlStartMarket'");
        ((View) (obj)).setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.startMarket();
            }

        });
        // ll_content has no handler; its visibility is driven by AboutActivity.onStateChange.
        obj = (View)finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
        target.mLlContent = (LinearLayout)finder.castView(((View) (obj)), R.id.ll_content, "field 'mLlContent'");
        obj = (View)finder.findRequiredView(source, R.id.tv_expand_text, "field 'mTvExpandText'");
        target.mTvExpandText = (ExpandableTextView)finder.castView(((View) (obj)), R.id.tv_expand_text, "field 'mTvExpandText'");
    }

    /**
     * Nulls every field set in bind so the activity stops holding the views; listeners set on the
     * views are not removed.
     */
    public void unbind(T target)
    {
        target.mRevealBackgroundView = null;
        target.mToolbar = null;
        target.mAppBarLayout = null;
        target.mTvCurVersion = null;
        target.mLlCheckVersion = null;
        target.mLlWebsite = null;
        target.mLlStartMarket = null;
        target.mLlContent = null;
        target.mTvExpandText = null;
    }
}
