/*
 * Lists the user's receipt addresses and works in two modes set by the "type" extra: 0 manages
 * addresses and 1 picks one for the caller. loadAddresses fetches the list, and success binds it
 * to ReceiptAddressAdapter along with regions parsed from saved preferences and the caller's
 * addressId. In pick mode, tapping an item returns it with result code 1; in manage mode it opens
 * the edit screen, and any child result with code 1 reloads the list. In pick mode, back and home
 * return the address that onAddressSelected marked as checked.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.ReceiptAddressAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.AppPreferences;
import com.android.baseapp.data.ReceiptAddressData;
import com.android.baseapp.data.ReceiptAddresslistData;
import com.android.baseapp.data.RegionsData;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ReceiptAddressListActivity extends BaseActivity implements OnClickListener, AdapterView.OnItemClickListener,
        ReceiptAddressAdapter.OnAddressSelectedListener, ReturnDataInterface {

	private ListView listView;

	private Button addButton;

	private AppPreferences preferences;
	/**
	 * Null when the saved city-area string is empty; it is passed to the adapter as is.
	 */
	private List<RegionsData> regions;
	private LoadingLayout loadingLayout;
	private int type; // 0: manage address 1: select address
	private String addressId;
    /**
     * Parsed response; null until the first load, which the back and home handlers check before
     * reading it.
     */
    private ReceiptAddresslistData addressList;
    private ReceiptAddressAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receiptaddresslist);
		type = getIntent().getIntExtra("type", 0);
		addressId = getIntent().getStringExtra("addressId");
		preferences = new AppPreferences(this);
		setTitleText("收货地址");
		listView = (ListView) findViewById(R.id.ac_receiptaddresslist_listview);
		addButton = (Button) findViewById(R.id.ac_receiptaddresslist_bt);
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
		loadingLayout.startLoading();

		addButton.setOnClickListener(this);

		listView.setOnItemClickListener(this);

		String cityPro = preferences.getCityArea();
		// An empty saved string leaves regions null.
		if(!cityPro.equals("")){
			regions = JsonUtil.jsonArrayStringToList(cityPro, RegionsData.class);
		}
		loadAddresses();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list reloads only when the child returns result code 1; cancelling or any other code
		// leaves it unchanged.
		if(resultCode == 1){
			loadAddresses();
		}
	}

	/** 获取收货地址列表 **/
	private void loadAddresses() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		String requestUrl = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Center/Address/getAddress", parameters);
		HttpRequestTask reqTask = new HttpRequestTask();
		reqTask.setHttpRequestListener(new DataTaskListenerImpl(this, this, "1"));
		// Tag "1" routes the response to success below.
		TaskUtil.startTask(this, null, reqTask, requestUrl, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ac_receiptaddresslist_bt:
			Intent intent = new Intent(this,ShopNewAddressActivity.class);
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		// In pick mode the tapped address goes back to the caller with result code 1, the same
		// code this screen expects from its own children.
		if(type == 1){
			Intent intent = new Intent();
			// The position indexes addressList directly because the adapter is built on that same
			// list.
			intent.putExtra("address", (Serializable)addressList.getList().get(position));
			setResult(1, intent);
			finish();
		}else{
			Intent intent = new Intent(this, ShopNewAddressActivity.class);
			intent.putExtra("ReceiptAddressData", (Serializable) addressList.getList().get(position));
			startActivityForResult(intent, 1);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In pick mode, back returns a checked address if one exists; super.onKeyDown is still
		// called afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK && type == 1 && addressList != null){
			for (int i = 0; i < addressList.getList().size(); i++){
				if(addressList.getList().get(i).isChecked()){
					Intent intent = new Intent();
					intent.putExtra("address", (Serializable)addressList.getList().get(i));
					setResult(1, intent);
					finish();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				// In pick mode with no checked address, home neither sets a result nor finishes.
				if(type == 1 && addressList != null){
					for (int i = 0; i < addressList.getList().size(); i++){
						if(addressList.getList().get(i).isChecked()){
							Intent intent = new Intent();
							intent.putExtra("address", (Serializable)addressList.getList().get(i));
							setResult(1, intent);
							finish();
						}
					}
				}else{
					finish();
				}
				break;

			default:
				success = super.onOptionsItemSelected(item);
				break;
		}
		return success;
	}

	@Override
	public void success(HttpJSONData jData, String callTag) {
		loadingLayout.stopLoading();
		if (jData.getStatus() == 200) {
            // The whole result object is parsed into one ReceiptAddresslistData.
            addressList = JsonUtil.jsonStringToObject(jData.getResult().toString(), ReceiptAddresslistData.class);
			if (addressList != null) {
                // An empty list shows a "no address yet" message; otherwise each reload replaces
                // the adapter with a new one.
                if(addressList.getList().isEmpty()){
                    loadingLayout.setText("还没有收货地址", R.mipmap.my_address_pic);
                }else{
                    adapter = new ReceiptAddressAdapter(addressList.getList(), this, this, regions, addressId, type);
                    listView.setAdapter(adapter);
                }
			}
		}
	}

	@Override
	public void fail(HttpJSONData jData, String callTag) {

	}

	@Override
	public void onAddressSelected(int position) {
		// Negative positions are ignored; this method only sets a flag and clears none on other
		// entries.
		if (position >= 0){
			addressList.getList().get(position).setChecked(true);
		}
	}

}
