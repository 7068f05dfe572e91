/*
 * Shows the paged list of comments for the product whose id arrives in the "product_id" extra, and
 * lets a logged-in user open the screen that posts a new comment. Every request goes through
 * initViews, which takes its offset from the size of the shared comments list. success passes each
 * page to appendComments, which appends it, or stops load-more once the server's total is reached.
 * loadMode tells appendComments whether to build the adapter or only notify it, so each caller of
 * initViews sets loadMode first, except the first load, which relies on the initial -1.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.ProductCommentAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.ProductCommentData;
import com.android.baseapp.data.ProductCommentItmeData;
import com.android.baseapp.refreshview.XRefreshView;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailsEvaluateListActivity extends BaseActivity
		implements ReturnDataInterface {
	
	private XRefreshView refreshView;
	private ListView listView;
	/**
	 * Holds every comment shown so far. Its size is the offset of the next request, and the
	 * adapter is built from this same list object and afterwards only notified.
	 */
	private List<ProductCommentItmeData> comments;
	
	// -1 first load, 0 pull to refresh, 1 load more
	private int loadMode = -1;

	private String productId;
	private ProductCommentData commentData;
	private ProductCommentAdapter adapter;
	private LoadingLayout loadingLayout;
	/**
	 * Comment count taken from the "Total" field of the last successful reply, 0 until then; it is
	 * compared against comments.size() to decide whether more pages exist.
	 */
	private int total;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details_evaluate_list);
        setTitleText("评论");
        setRightTitle("发表");
        comments   = new ArrayList<>();
        
        productId = getIntent().getStringExtra("product_id");
        
        initToolbar();
        // Sends the first page request; loadMode is still -1, so the reply builds the adapter.
        initViews();

    }

	/**
	 * find views, set up the refresh view and the publish button
	 */
	private void initToolbar() {
		loadingLayout = (LoadingLayout)findViewById(R.id.loading_frame);
		loadingLayout.startLoading();
		listView = (ListView)findViewById(R.id.activity_product_details_evaluate_listview);
		refreshView = (XRefreshView) findViewById(R.id.activity_product_details_evaluate_xrefresh);
	    refreshView.setScrollBackDuration(0);
	    refreshView.setMoveForHorizontal(true);
		refreshView.setType("1");
		refreshView.setPullLoadEnable(true);
		refreshView.setAutoLoadMore(false);
		refreshView.enableReleaseToLoadMore(true);
		refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);
		getRightTitle().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!UserInfoModel.isLogin()){
					IntentUtil.redirect(ProductDetailsEvaluateListActivity.this, LoginActivity.class, null);
				}else{
					Intent localIntent = new Intent(ProductDetailsEvaluateListActivity.this, ProductDetailsEvaluateActivity.class);
			        localIntent.putExtra("product_id", productId);
			        // Request code 0 is not checked in onActivityResult, which refreshes whenever
			        // the posting screen returns result code 1.
			        startActivityForResult(localIntent, 0);
				}
			}
		});

	    refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener(){
        	
			@Override
			public void onRefresh(boolean isRefresh) {
				
				loadMode = 0;
				// Clearing first resets the offset to 0. Without it, a refresh would fetch the
				// page after the comments already shown. The list is told at once, or its next
				// layout throws.
				comments.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				initViews();
                refreshView.stopRefresh();
                refreshView.setLoadComplete(false);
			}
			
			@Override
			public void onLoadMore(boolean isLoadMore) {
				
				// total comes from the last reply: with total 45 and 40 shown, another page is
				// requested, while at 45 shown load-more is marked complete without a request.
				if (comments.size() < total) {
        			loadMode = 1;
        			initViews();
        			refreshView.setLoadComplete(false);
				} else {
					refreshView.setLoadComplete(true);
				}
			}
		});
	}
	
    /**
     * request the next page of comments
     */
    private void initViews() {
    	
    	HashMap<String, String> params = new HashMap<String, String>();
    	params.put("itemid", productId);
    	params.put("type", "2");
    	// The offset is the number of comments already held and the page size is fixed at 20, so
    	// after two full pages the next request asks for offset 40.
    	params.put("offset", comments.size()+ "");
    	params.put("limit", String.valueOf(20));
    	String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Common/Comment/getList", params);

    	TaskUtil.startTask(this, null, new HttpRequestTask()
		.setHttpRequestListener(new DataTaskListenerImpl(this, this,"1")), url, null);
	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {
			refreshView.startRefresh();
		}
	}
    
	@Override
	public void success(HttpJSONData jsonData, String tag) {
		loadingLayout.stopLoading();
		if (jsonData.getStatus() == 200) {
			// optInt yields 0 when "Total" is absent, which makes appendComments treat the list as
			// already complete.
			total = jsonData.getResult().optInt("Total");
			commentData = JsonUtil.jsonStringToObject(jsonData.getResult().toString(), ProductCommentData.class);
			if (commentData != null) {
				List<ProductCommentItmeData> newList = commentData.getList();
				appendComments(newList);
			} else {
				loadingLayout.setText("产品信息出错了", R.mipmap.artice_error);
			}
		} else {
			loadingLayout.setText("产品信息出错了", R.mipmap.artice_error);
		}
	}

	private void appendComments(List<ProductCommentItmeData> newList) {
		// Once the held count has reached total, the reply is dropped rather than appended. On a
		// first load with total 0 this leaves the list empty, which then shows the no-comments
		// message.
		if (comments.size() >= total) {
			refreshView.stopLoadMore(false);
		} else {
			comments.addAll(newList);
		}
		// The adapter is created only on the first load or while none exists yet. Refresh and
		// load-more replies otherwise just notify it, because they changed the same list it was
		// built from.
		if (loadMode == -1 || adapter == null) {
        	if (comments.isEmpty()) {
            	loadingLayout.setText("暂无评论\n快来抢沙发吧", R.mipmap.artice_error);
            } else {
            	adapter = new ProductCommentAdapter(comments, this);
				listView.setAdapter(adapter);
            }
        } else {
        	adapter.notifyDataSetChanged();
        }
	}

	@Override
	public void fail(HttpJSONData jsonData, String tag) {
		
	}
}
