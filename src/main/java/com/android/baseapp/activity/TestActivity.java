/*
 * Shows the ac_test layout and adds nothing beyond BaseActivity's behaviour.
 */
package com.android.baseapp.activity;

import android.os.Bundle;

import com.android.baseapp.R;

public class TestActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_test);

    }
}
