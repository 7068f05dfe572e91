/*
 * Registers the fragment on the app's event bus in onCreate and unregisters it in onDestroy, so
 * subclasses receive events exactly for that span.
 */
package cn.galnenia.faster.ui.fragment;

import android.os.Bundle;

import cn.galnenia.faster.AppService;

/**
 * A fragment that hears the app's event bus while it exists.
 */
public abstract class BaseEventFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppService.getInstance().getBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppService.getInstance().getBus().unregister(this);
    }
}
