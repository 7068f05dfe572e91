/*
 * A tab page used for every TabHostFragment tab. It inflates fragment_tabhostone and, once the
 * views are initialised, sets the tv text view to a fixed label. Its loadContent is empty, so the
 * deferred load it receives when its tab is selected changes nothing.
 */
package com.android.baseapp.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baseapp.R;

public class SimpleTabFragment extends DeferredFragment
{
    @Override
    public void loadContent()
    {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_tabhostone,container,false);
    }

    @Override
    protected void prepareData()
    {
        super.prepareData();

    }

    @Override
    protected void initViews()
    {
        super.initViews();
        TextView textText = (TextView) rootView.findViewById(R.id.tv);
        textText.setText("这是fragment");
    }
}
