/*
 * Shows the activity list screen: onCreate builds an ActivityListAdapter bound to the
 * "Common/Activity/getActivityList" action with no parameters, hands it to the list layout and
 * triggers the first load. The activity subscribes to EventBus in onStart and unsubscribes in
 * onDestroy, and three event types only make the adapter redraw its current data.
 */
package com.android.baseapp.activity;

import android.os.Bundle;

import com.android.baseapp.R;
import com.android.baseapp.adapter.ActivityListAdapter;
import com.android.baseapp.event.DataRefreshEvent;
import com.android.baseapp.event.ListRefreshEvent;
import com.android.baseapp.event.ReloadEvent;
import com.android.baseapp.widget.DataAllListLayoutExt;
import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 活动列表
 */
public class ACListActivity extends BaseActivity {

    private DataAllListLayoutExt listLayout;
    private ActivityListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        setTitleText("活动");
        listLayout = (DataAllListLayoutExt) findViewById(R.id.data_All_list_layout_ext);
        loadActivityList();
    }

    private void loadActivityList() {
        HashMap<String, String> params = new HashMap<>();
        adapter = new ActivityListAdapter(this, "Common/Activity/getActivityList", params);
        listLayout.setAdapter(adapter);
        // Sets the image and text the list layout uses when there is nothing to show; it is
        // configured before refresh so that the first load can already use it.
        listLayout.showFailLayout(R.mipmap.m_wushuju, R.string.find);
        listLayout.refresh(); //处理首次加载
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the list layout so that the layout holds no adapter once the
        // activity is gone.
        listLayout.setAdapter(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * DataRefreshEvent, ReloadEvent and ListRefreshEvent are handled the same way: the adapter
     * redraws the rows it already holds and no new request is made.
     */
    public void onEvent(DataRefreshEvent event) {
        adapter.notifyDataSetChanged();
    }

    public void onEvent(ReloadEvent event) {
        adapter.notifyDataSetChanged();
    }

    public void onEvent(ListRefreshEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity returns to the foreground, so the check keeps the
        // activity from being registered a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
