/*
 * Gives a fragment a toolbar that its subclass configures. initViews sets the title from getTitle,
 * turns a tap on the navigation button into an OpenDrawerSlideEvent posted on the app bus, and
 * turns any menu tap into the search screen. mToolbar is filled by the view binder, so initViews
 * must run only after binding.
 */
package cn.galnenia.faster.ui.fragment;

import android.content.Intent;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import cn.galnenia.faster.AppService;
import cn.galnenia.faster.R;
import cn.galnenia.faster.event.OpenDrawerSlideEvent;
import cn.galnenia.faster.ui.activity.SearchActivity;

/**
 * A fragment under its own toolbar, whose navigation button opens the drawer and whose menu opens
 * the search.
 */
public abstract class ToolbarFragment extends BaseEventFragment {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    public abstract String getTitle();

    protected void initViews() {
        mToolbar.setTitle(getTitle());
        mToolbar.setNavigationIcon(new DrawerArrowDrawable(getContext()));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment does not open the drawer itself; whatever listens on the bus for
                // OpenDrawerSlideEvent does.
                AppService.getInstance().getBus().post(new OpenDrawerSlideEvent());
            }
        });
        mToolbar.inflateMenu(R.menu.menu_search);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The clicked item is not checked, so every item of the inflated menu leads to the
                // search screen. Returning true marks the click as handled.
                startActivity(new Intent(getActivity(), SearchActivity.class));
                return true;
            }
        });
    }
}
