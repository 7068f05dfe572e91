/*
 * Lets the user review the product named by the "product_id" extra with a rating bar preset to
 * five stars plus advantage, shortcoming and summary fields. initToolbar binds the views and the
 * publish button; the button requires a non-blank summary and then initViews posts everything to
 * Common/Comment/add. A status-200 reply sets result code 1 and closes the page; any other status
 * shows a failure toast and leaves the form open for another try.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.widget.FlexibleRatingBar;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;

import java.util.HashMap;

/**
 * 产品详情写点评页面
 */

public class ProductDetailsEvaluateActivity extends BaseActivity implements ReturnDataInterface {

    private EditText quedianEdit;
    private EditText youdianEdit;
    private EditText zongjianEdit;

    private FlexibleRatingBar ratingBar;
    private Button button;

    /**
     * Product id from the intent, sent as "itemid".
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details_evaluate);
        setTitleText("写点评");
        //初始化传递参数
        id = getIntent().getStringExtra("product_id");

        initToolbar();
    }


    private void initToolbar() {


        ratingBar = (FlexibleRatingBar) findViewById(R.id.activity_product_details_evaluate_ratingbar);
        ratingBar.setStrokeWidth(5);
        // Starts at five stars, so an untouched bar submits "5.0".
        ratingBar.setRating(5.0f);

        youdianEdit = (EditText) findViewById(R.id.activity_product_details_evaluate_youdian_et);
        quedianEdit = (EditText) findViewById(R.id.activity_product_details_evaluate_quedian_et);
        zongjianEdit = (EditText) findViewById(R.id.activity_product_details_evaluate_zongjian_et);
        button = (Button) findViewById(R.id.activity_product_details_evaluate_fabiao_bt);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is trimmed, so a summary of only spaces is rejected; advantage and
                // shortcoming may stay empty.
                if (zongjianEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(ProductDetailsEvaluateActivity.this, "总结不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    initViews();
                }
            }
        });
    }

    /**
     * 发评
     */
    private void initViews() {
        HashMap<String, String> map = new HashMap<>();
        // Type "2" is sent with every review from this page; star is the float rating as text,
        // e.g. 4.5 becomes "4.5", and all three texts are trimmed.
        map.put("itemid", id);
        map.put("type", "2");
        map.put("content", zongjianEdit.getText().toString().trim());
        map.put("star", ratingBar.getRating() + "");
        map.put("advantage", youdianEdit.getText().toString().trim());
        map.put("shortcoming", quedianEdit.getText().toString().trim());
        // No parameters go into the URL; the map is handed to startTask with the request instead.
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Common/Comment/add", null);

        TaskUtil.startTask(this, null, // 加载框标题
                new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "1")), // Task实例
                url, // 请求URL
                map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to the text fields on teardown.
        if (quedianEdit != null) {
            quedianEdit = null;
        }
        if (youdianEdit != null) {
            youdianEdit = null;
        }
        if (zongjianEdit != null) {
            zongjianEdit = null;
        }
    }

    @Override
    public void success(HttpJSONData httpJSONData, String identification) {
        if (httpJSONData.getStatus() == 200) {
            ToastUtil.showToast("评价成功");
            // Result code 1 tells the activity that started this one for a result that the review
            // was posted.
            setResult(1);
            finish();
        } else {
            ToastUtil.showToast("评价失败");
        }

    }

    @Override
    public void fail(HttpJSONData httpJSONData, String identification) {

    }
}
