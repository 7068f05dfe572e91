/*
 * Shows one goods category, chosen by the id and name intent extras, as a cover image above a grid
 * of goods. Goods load 20 at a time, with pull-down refresh and pull-up load-more. loadCateList
 * sends a GET whose offset is the current size of the goods list. success() parses the whole reply
 * into ShopGoodsData and calls bindShopData, which appends the page and updates the cover and
 * grid. Every 200 reply overwrites shopData, and both load-more and the cover click read it.
 * Refresh empties goods in place, which resets the next offset to 0.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.WebSchemeRedirect;
import com.android.baseapp.adapter.ShopGoodsGridAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.ShopGoodsData;
import com.android.baseapp.data.ShopGoodsListCate;
import com.android.baseapp.refreshview.XRefreshView;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.widget.GridViewForScrollView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewShopTypeActivity extends BaseActivity implements ReturnDataInterface {

	private SimpleDraweeView coverImage;
	private GridViewForScrollView goodsGrid;
	private ShopGoodsData shopData;
	/**
	 * onCreate replaces this default with the id extra before the first request.
	 */
	private String cateId = "0";
	/**
	 * The grid adapter's backing list; its size is also the offset of the next request.
	 */
	private List<ShopGoodsListCate> goods;
	private ShopGoodsGridAdapter goodsAdapter;

	private int loadType = -1;
	private XRefreshView refreshView;
	private LoadingLayout loadingLayout;

	private void loadCateList() {
		HashMap<String, String> params;
		params = new HashMap<String, String>();
		params.put("cate_id", cateId+"");
		params.put("limit", "20");
		// The offset is derived from the list, so a refresh that empties goods restarts at 0, and
		// each appended page moves it on. With Count 30, requests go out at 0 and then 20. After
		// the second reply of 10 the list holds 30, and the next pull-up is marked complete.
		params.put("offset", goods.size()+"");
		String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Sale/Goods/getCateList", params);
		TaskUtil.startTask(this, null,
				new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "1")), url, null);
	}

	private void bindShopData() {
		// A reply without a category block changes nothing on screen.
		if (shopData.getShopGoodsCate() != null) {
			// A zero Count shows the empty message and hides both the cover and the grid.
			if (shopData.getShopGoodsCate().getCount() == 0) {
				loadingLayout.setText("还没有商品,去看看其它商品吧", 0);
				coverImage.setVisibility(View.GONE);
				goodsGrid.setVisibility(View.GONE);
			} else {
				// An empty cover URL hides the image. Otherwise the image is loaded and made
				// visible, which undoes an earlier hide.
				if (shopData.getCover().equals("")) {
					coverImage.setVisibility(View.GONE);
				} else {
					coverImage.setImageURI(Uri.parse(shopData.getCover()));
					coverImage.setVisibility(View.VISIBLE);
				}
				// When the list already holds Count items, the page is dropped and load-more is
				// stopped; otherwise the reply's list is appended.
				if (goods.size() >= shopData.getShopGoodsCate().getCount()) {
					refreshView.stopLoadMore(false);
				} else {
					goods.addAll(shopData.getShopGoodsCate().getList());
				}
				// The adapter is built once; later loads notify the existing one.
				if (goodsAdapter == null) {
					goodsAdapter = new ShopGoodsGridAdapter(goods, NewShopTypeActivity.this);
					goodsGrid.setAdapter(goodsAdapter);
				} else {
					goodsAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_shop);
		goods = new ArrayList<ShopGoodsListCate>();
		cateId = getIntent().getStringExtra("id");
		setTitleText(getIntent().getStringExtra("name"));
		coverImage = (SimpleDraweeView) findViewById(R.id.itme_meijia_type_title_decorate_sv);
		goodsGrid = (GridViewForScrollView) findViewById(R.id.itme_meijia_type_title_decorate_gv);

		refreshView = (XRefreshView) findViewById(R.id.itme_meijia_type_title_xrefresh);
		refreshView.setScrollBackDuration(0);
		refreshView.setMoveForHorizontal(true);
		refreshView.setType("1");
		refreshView.setPullLoadEnable(true); 
		refreshView.setAutoLoadMore(false);
		refreshView.enableReleaseToLoadMore(true);
		refreshView.enableRecyclerViewPullUp(true);
		refreshView.enablePullUpWhenLoadCompleted(true);

		loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
		loadingLayout.startLoading();
		loadCateList();

		refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				loadType = 0;
				goods.clear();
				if (goodsAdapter != null) {
					goodsAdapter.notifyDataSetChanged();
				}
				loadCateList();
				// The indicator closes right after the request is sent, and load-more is
				// re-enabled for the emptied list.
				refreshView.stopRefresh();
				refreshView.setLoadComplete(false);
			}
				@Override
				public void onLoadMore(boolean isPullDown) {
					// shopData is null before the first parsed reply, so a pull-up then does
					// nothing.
					if (goods!=null&&shopData!=null&&shopData.getShopGoodsCate()!=null) {
						if (goods.size()<shopData.getShopGoodsCate().getCount()) {
							loadType=1;
							loadCateList();
							refreshView.setLoadComplete(false);
						} else {
							refreshView.setLoadComplete(true);
						}
					}
				}
		});

		coverImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a non-empty url is forwarded to WebSchemeRedirect, and the same url is also
				// placed in the bundle under Push_Url.
				if (shopData != null && shopData.getUrl() != null && !shopData.getUrl().equals("")) {
					Bundle bundle = new Bundle();
					bundle.putString("Push_Url", shopData.getUrl());
					WebSchemeRedirect.handleWebClick(NewShopTypeActivity.this,  Uri.parse(shopData.getUrl()),
							bundle, 2);
				}
			}
		});
		goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NewShopTypeActivity.this, MeiJiaShopDetailsActivity.class);
				// position indexes goods directly, as the adapter was built on that list.
				intent.putExtra("shopId", goods.get(position).getGoodsId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void success(HttpJSONData jsonData, String type) {
		int status = jsonData.getStatus();
		if (status == 200) {
			loadingLayout.stopLoading();
			// The whole result is parsed. shopData is overwritten even when parsing gives null,
			// and in that case nothing is bound.
			shopData = JsonUtil.jsonStringToObject(jsonData.getResult().toString(), ShopGoodsData.class);
			if (shopData != null) {
				bindShopData();
			}
		} else {
			// Any non-200 status closes the loading overlay without showing data.
			loadingLayout.colseLoading();
		}

	}

	@Override
	public void fail(HttpJSONData jsonData, String type) {
	}
}
