/*
 * Fragment base that holds back loadContent when its host is MainActivity.
 */
package com.android.baseapp.test;

import com.android.baseapp.activity.MainActivity;
import com.android.baseapp.fragment.BaseFragment;

public abstract  class DeferredFragment extends BaseFragment
{
    @Override
    protected void loadData(){
        super.loadData();
        // Under MainActivity, content loads here only if the arguments hold SHOW_IMMEDIATELY as
        // true. In any other host it always loads here.
        if (!(getActivity() instanceof MainActivity) || (getArguments() != null && getArguments().getBoolean("SHOW_IMMEDIATELY"))) {
            loadContent();
        }
    }

    public abstract void loadContent();
}
