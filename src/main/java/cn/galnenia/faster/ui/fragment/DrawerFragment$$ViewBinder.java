/*
 * Binds views from a DrawerFragment's layout into its fields and sends two click targets to its
 * methods. bind must run before the fragment uses those fields. unbind clears the fields again so
 * the fragment stops holding destroyed views.
 */
package cn.galnenia.faster.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.galnenia.faster.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DrawerFragment$$ViewBinder<T extends DrawerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves as both field and click target for the avatar. The description string
        // names both in the error raised when this required view is absent.
        view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'mIvUserAvatar' and method 'avatarAction'");
        target.mIvUserAvatar = finder.castView(view, R.id.iv_user_avatar, "field 'mIvUserAvatar'");
        // The debouncing listener ignores clicks that come in quick succession, so rapid taps do
        // not start avatarAction repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.avatarAction();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_nikename, "field 'mTvNikename'");
        target.mTvNikename = finder.castView(view, R.id.tv_nikename, "field 'mTvNikename'");
        view = finder.findRequiredView(source, R.id.rv_drawer, "field 'mRvDrawer'");
        target.mRvDrawer = finder.castView(view, R.id.rv_drawer, "field 'mRvDrawer'");
        view = finder.findRequiredView(source, R.id.tv_remark, "field 'mTvRemark'");
        target.mTvRemark = finder.castView(view, R.id.tv_remark, "field 'mTvRemark'");
        // nav_setting is bound only for its click and has no field, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.nav_setting, "method 'onNavSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNavSetting();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mIvUserAvatar = null;
        target.mTvNikename = null;
        target.mRvDrawer = null;
        target.mTvRemark = null;
    }
}
