/*
 * Shows the list from the getActivityList endpoint in a DataListLayoutExt, with an adapter created
 * from an empty parameter map. The screen registers with EventBus in onStart when it is not
 * already registered and unregisters in onDestroy. Each of the three marker events only redraws
 * the adapter's rows.
 */
package com.android.baseapp.activity;

import android.os.Bundle;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.FindGoodsAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.event.EmptyMarkerF;
import com.android.baseapp.event.EmptyMarkerG;
import com.android.baseapp.event.TextHolder;
import com.android.baseapp.widget.DataListLayoutExt;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class  FindActivity extends BaseActivity {
    private DataListLayoutExt listLayout;
    private FindGoodsAdapter activityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        setTitleText("活动");
        listLayout = (DataListLayoutExt) findViewById(R.id.data_list_layout_ext);
        initToolbar();
    }

    private void initToolbar() {
        HashMap<String, String> params = new HashMap<>();
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Sale/Activity/getActivityList", null);
        activityAdapter = new FindGoodsAdapter(this, url, params, 20);
        listLayout.setAdapter(activityAdapter);
        listLayout.updateEmptyState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listLayout.setAdapter(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * All three handlers do the same refresh and ignore the event's contents.
     */
    public void onEvent(EmptyMarkerF event) {
        activityAdapter.notifyDataSetChanged();
    }

    public void onEvent(EmptyMarkerG event) {
        activityAdapter.notifyDataSetChanged();
    }

    public void onEvent(TextHolder event) {
        activityAdapter.notifyDataSetChanged();
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to the foreground, so this check prevents a
        // second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
