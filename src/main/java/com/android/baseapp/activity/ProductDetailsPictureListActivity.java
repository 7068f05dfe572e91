/*
 * Loads the photo list for the product in the "product_id" extra, shows it in a grid, and opens
 * the full-screen browser on the tapped photo. A loading indicator runs until the reply arrives. A
 * non-200 status, an unparsable result and an empty list all end in the same no-pictures message.
 * The parsed list is kept in imageData so that a tap can hand the whole list to the browser.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.PictureListAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.ShowImgUrlItmeData;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.io.Serializable;
import java.util.HashMap;

public class ProductDetailsPictureListActivity extends BaseActivity 
		implements AdapterView.OnItemClickListener, ReturnDataInterface {

	private GridView gridView;
	private ShowImgUrlItmeData imageData;
	private LoadingLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details_picture_list);
        gridView = (GridView)findViewById(R.id.ac_product_details_picture_list);
        gridView.setOnItemClickListener(this);
        loadingLayout = (LoadingLayout)findViewById(R.id.loading_frame);
		loadingLayout.startLoading();
        setTitleText("产品图片");
        loadPhotos(getIntent().getStringExtra("product_id"));
    }

    /**
     * load photos
     */
    private void loadPhotos(String productId) {
    	
    	HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_id", productId);
		String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Product/ProductDetail/getPhotos", params);
		TaskUtil.startTask(this, null, new HttpRequestTask().setHttpRequestListener(
				new DataTaskListenerImpl(this, this,"1")), url, null);
	}

	@Override
	public void success(HttpJSONData data, String tag) {
		
		loadingLayout.stopLoading();
		if (data.getStatus() == 200) {
			imageData = JsonUtil.jsonStringToObject(data.getResult().toString(), ShowImgUrlItmeData.class);
			if (imageData != null) {
				if (!imageData.getList().isEmpty()) {
					PictureListAdapter adapter = new PictureListAdapter(this, imageData.getList());
					gridView.setAdapter(adapter);
				} else {
					loadingLayout.setText("无产品图片", R.mipmap.m_wushuju);
				}
			} else {
				loadingLayout.setText("无产品图片", R.mipmap.m_wushuju);
			}
		} else {
			loadingLayout.setText("无产品图片", R.mipmap.m_wushuju);
		}
	}

	@Override
	public void fail(HttpJSONData data, String tag) {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Taps before a successful reply are ignored, since imageData is still null.
		if (imageData != null) {
			Intent intent = new Intent(this, ProductDetailsPictureBrowseActivity.class);
			// The key spellings "mPositon" and "imageUrls" must match what
			// ProductDetailsPictureBrowseActivity reads. The grid position is used directly as the
			// start index because the adapter was built from this same list.
			intent.putExtra("mPositon", position);
			// The cast lets the list travel in the intent; it throws ClassCastException if the
			// list's runtime type is not Serializable. The browser reads it back as a list of
			// ShowImgUrlData.
			intent.putExtra("imageUrls", (Serializable)imageData.getList());
			startActivity(intent);
		}
	}
}
