/*
 * Shows the WeChat top-up instructions passed in the "mContent" extra, keeping the text in the
 * public content field and showing it in the content TextView.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.baseapp.R;

public class CoinWeixinActivity extends BaseActivity {

    public String content;
    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_weixin);

        content = getIntent().getStringExtra("mContent");
        contentView = (TextView) findViewById(R.id.content);

        setTitleText("微信充值说明");
        contentView.setText(content);
    }
}
