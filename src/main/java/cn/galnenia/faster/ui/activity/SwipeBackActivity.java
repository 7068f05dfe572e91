/*
 * Gives each subclass a SwipeBackLayout. The layout is created in onCreate and attached to the
 * activity in onPostCreate; after that, the gesture switch and the scripted finish forward to it.
 */
package cn.galnenia.faster.ui.activity;

import android.os.Bundle;

import cn.galnenia.faster.ui.widget.swipe.SwipeBackActivityBase;
import cn.galnenia.faster.ui.widget.swipe.SwipeBackLayout;

/**
 * Base for the screens that a drag from the left edge closes.
 */
public abstract class SwipeBackActivity extends BaseActivity implements SwipeBackActivityBase {
    /**
     * Null until onCreate has run; every method below relies on that.
     */
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The content view is in place only after onCreate.
        mSwipeBackLayout.attachToActivity(this);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }
}
