package com.android.baseapp;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the older screens (MustUpdate, Update, ToFriendsSelect, test.CircleShow): once the
 * layout is set, onInit reads the intent and prepares data, onFindViews looks up the views,
 * onInitViewData puts the data into them and onBindListener sets the listeners, in that order.
 */
public class BaseActivity2 extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onInit();
        onFindViews();
        onInitViewData();
        onBindListener();
    }

    protected void onInit() {
    }

    protected void onFindViews() {
    }

    protected void onInitViewData() {
    }

    protected void onBindListener() {
    }
}
