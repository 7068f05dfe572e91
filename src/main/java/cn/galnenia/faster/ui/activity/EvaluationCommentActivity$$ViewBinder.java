/*
 * Copies the five views of EvaluationCommentActivity's layout into its fields by id, with rv_list
 * going into mRvComment, and wires no click handlers. Each view is found with findRequiredView and
 * cast with castView. The description strings name the field in the error raised when a view is
 * missing or of the wrong type. unbind nulls the same five fields.
 */
package cn.galnenia.faster.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.galnenia.faster.R;
import cn.galnenia.faster.ui.widget.swipe.RevealBackgroundView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class EvaluationCommentActivity$$ViewBinder<T extends EvaluationCommentActivity>
    implements ButterKnife.ViewBinder<T>
{

    public EvaluationCommentActivity$$ViewBinder()
    {
    }

    /**
     * The obj variable is reused for each lookup, and every view is required, so a layout missing
     * any of these ids fails at bind time.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        Object obj = (View)finder.findRequiredView(source, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
        target.mRevealBackgroundView = (RevealBackgroundView)finder.castView(((View) (obj)), R.id.reveal_background_view, "field 'mRevealBackgroundView'");
        obj = (View)finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar)finder.castView(((View) (obj)), R.id.toolbar, "field 'mToolbar'");
        obj = (View)finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
        target.mAppBarLayout = (AppBarLayout)finder.castView(((View) (obj)), R.id.app_bar_layout, "field 'mAppBarLayout'");
        obj = (View)finder.findRequiredView(source, R.id.rv_list, "field 'mRvComment'");
        target.mRvComment = (XRecyclerView)finder.castView(((View) (obj)), R.id.rv_list, "field 'mRvComment'");
        obj = (View)finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
        target.mLlContent = (LinearLayout)finder.castView(((View) (obj)), R.id.ll_content, "field 'mLlContent'");
    }

    /**
     * Clears every field bind set so the activity no longer holds the views.
     */
    public void unbind(T target)
    {
        target.mRevealBackgroundView = null;
        target.mToolbar = null;
        target.mAppBarLayout = null;
        target.mRvComment = null;
        target.mLlContent = null;
    }
}
