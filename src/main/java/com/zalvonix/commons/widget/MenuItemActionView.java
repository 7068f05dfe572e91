/*
 * An action-bar-style button frame that, on long press, shows a toast with its title near itself.
 * The title comes from the menuHint attribute or later from setMenuItem. init registers the
 * long-click listener only when the showHint attribute is true, with true as the default. The
 * one-argument constructor never reads attributes and leaves mIsShowHint false, so views made in
 * code get no hint. The background is taken from the theme's actionBarItemBackground.
 */
package com.zalvonix.commons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zalvonix.commons.activity.R;

public class MenuItemActionView extends FrameLayout
        implements View.OnLongClickListener {

    private CharSequence mTitle;
    private boolean mIsShowHint;

    public MenuItemActionView(@NonNull Context context) {
        super(context, null, R.attr.actionButtonStyle);
        init(context);
    }

    public MenuItemActionView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs, R.attr.actionButtonStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuItemActionView);
        mTitle = typedArray.getString(R.styleable.MenuItemActionView_menuHint);
        mIsShowHint = typedArray.getBoolean(R.styleable.MenuItemActionView_showHint, true);
        typedArray.recycle();
        init(context);
    }

    private void init(@NonNull Context context) {
        setFocusable(true);
        setAddStatesFromChildren(true);

        TypedArray typedArray = context.obtainStyledAttributes(
                new int[]{R.attr.actionBarItemBackground});
        setBackgroundDrawable(typedArray.getDrawable(0));
        typedArray.recycle();

        if (mIsShowHint) {
            setOnLongClickListener(this);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        Toast toast = Toast.makeText(getContext(), mTitle, Toast.LENGTH_SHORT);
        int offsetY = getResources().getDimensionPixelSize(R.dimen.menu_item_toast_offset);
        // With RIGHT gravity the x offset counts from the right edge: parent 1080, left 900, width
        // 120 gives 1080 - 900 - 60 = 120, roughly under the view's centre.
        toast.setGravity(Gravity.TOP | Gravity.RIGHT,
                ((ViewGroup) getParent()).getWidth() - getLeft() - getWidth() / 2,
                getBottom() - offsetY);
        toast.show();
        return true;
    }

    public void setMenuItem(@NonNull MenuItem item) {
        // Only the title changes; it doesn't register the long-click listener.
        mTitle = item.getTitle();
    }
}
