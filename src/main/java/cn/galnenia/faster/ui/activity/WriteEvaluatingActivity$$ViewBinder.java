/*
 * Wires WriteEvaluatingActivity's view fields to the views in its inflated layout, and detaches
 * them again. bind resolves each required view ID from source through the Finder, casts the view
 * to the field's declared type and stores it on the target. The check and cover image views also
 * get click listeners that forward to the activity's handlers. unbind clears the same nine fields,
 * so the target holds no views after unbinding.
 */
package cn.galnenia.faster.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.finalteam.galleryfinal.widget.HorizontalListView;
import cn.galnenia.faster.R;
import cn.galnenia.faster.ui.widget.swipe.RevealBackgroundView;

/**
 * WriteEvaluatingActivity$$ViewBinder.
 */
public class WriteEvaluatingActivity$$ViewBinder<T extends cn.galnenia.faster.ui.activity.WriteEvaluatingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The description string names the field, so a missing view produces a readable error from
        // findRequiredView. Each lookup below follows the same find-then-cast pattern and reuses
        // the one view local.
        view = finder.findRequiredView(source, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
        target.mRevealBackgroundView = finder.castView(view, R.id.reveal_background_view, "field 'mRevealBackgroundView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
        target.mAppBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
        view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
        target.mLlContent = finder.castView(view, R.id.ll_content, "field 'mLlContent'");
        // This description names both the field and the handler because one view serves both
        // bindings.
        view = finder.findRequiredView(source, R.id.iv_check, "field 'mIvCheck' and method 'checkPhotoAction'");
        target.mIvCheck = finder.castView(view, R.id.iv_check, "field 'mIvCheck'");
        // The listener is attached to the view just found, before view is reassigned below.
        // DebouncingOnClickListener calls doClick and filters out rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.checkPhotoAction();
            }
        });
        view = finder.findRequiredView(source, R.id.lv_photo, "field 'mLvPhoto'");
        target.mLvPhoto = finder.castView(view, R.id.lv_photo, "field 'mLvPhoto'");
        view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
        target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
        view = finder.findRequiredView(source, R.id.et_title, "field 'mEtTitle'");
        target.mEtTitle = finder.castView(view, R.id.et_title, "field 'mEtTitle'");
        // Same pattern as the check view: one lookup feeds both the field and the click binding
        // for coverClick.
        view = finder.findRequiredView(source, R.id.iv_cover, "field 'mIvCover' and method 'coverClick'");
        target.mIvCover = finder.castView(view, R.id.iv_cover, "field 'mIvCover'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.coverClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mRevealBackgroundView = null;
        target.mToolbar = null;
        target.mAppBarLayout = null;
        target.mLlContent = null;
        target.mIvCheck = null;
        target.mLvPhoto = null;
        target.mEtContent = null;
        target.mEtTitle = null;
        target.mIvCover = null;
    }
}
