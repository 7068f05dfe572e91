/*
 * Fetches the parameter list for the product given in the "product_id" extra and shows it in a
 * list view through ParameterAdapter. The single request is sent from onCreate. Only a 200 reply
 * whose parsed list is non-empty fills the view; every other outcome, including a call to fail,
 * leaves it blank with no message.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.ParameterAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.IntroductionData;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;

import java.util.HashMap;

/**
 * 产品参数
 */
public class ProductDetailsParameterActivity extends BaseActivity 
		implements ReturnDataInterface {

    private ListView listView;
	private ParameterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details_parameter);
        setTitleText("产品参数");
        
        listView = (ListView)findViewById(R.id.ac_product_details_parameter_listview);
        loadParameters(getIntent().getStringExtra("product_id"));
    }

    /**
     * load parameters
     */
    private void loadParameters(String productId) {
    	
    	HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_id", productId);
		String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Product/ProductDetail/getParams", params);
		TaskUtil.startTask(this, null, new HttpRequestTask()
			.setHttpRequestListener(new DataTaskListenerImpl(this, this,"1")), url, null);
	}

    @Override
	public void success(HttpJSONData data, String tag) {
		
		if (data.getStatus() == 200) {
			// The whole result object is turned back into a JSON string and mapped onto
			// IntroductionData, whose list feeds the adapter.
			IntroductionData parametersData = JsonUtil.jsonStringToObject(data.getResult().toString(), IntroductionData.class);
			if (parametersData != null && !parametersData.getList().isEmpty()) {
				adapter = new ParameterAdapter(parametersData.getList(), this);
				listView.setAdapter(adapter);
			}
		}
	}

	@Override
	public void fail(HttpJSONData data, String tag) {}
}
