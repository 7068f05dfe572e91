/*
 * Hosts a single TabHostFragment inside fragment_container. onCreate sets activity_tabhost as the
 * content view. initData then adds the fragment in a transaction, so the container must already
 * exist by then.
 */
package com.android.baseapp.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.baseapp.R;
import com.android.baseapp.activity.BaseActivity;

/**    TabHost
 */
public class TabHostActivity extends BaseActivity
{

    @Override
    protected void initData()
    {
        // No arguments are supplied, so SHOW_IMMEDIATELY is absent from the fragment's bundle.
        TabHostFragment tabHostFragment = (TabHostFragment) Fragment.instantiate(this,TabHostFragment.class.getName());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container,tabHostFragment);
        // commit only schedules the transaction, so the fragment attaches on a later pass. Every
        // call to initData adds one more instance.
        fragmentTransaction.commit();
        super.initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabhost);

    }

}
