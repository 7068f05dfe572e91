/*
 * Lists the products of one category, given by the cate_id intent extra, in pages of 20, with
 * pull-down refresh and pull-up load-more through an XRefreshView. loadProducts sends a GET with
 * the current offset. The reply reaches success(), which reads the total Count and the List array
 * and passes the page to appendProducts. appendProducts grows the shared products list, creates or
 * notifies the adapter depending on loadType, and advances offset by the page size. A FinishEvent
 * on the default EventBus closes the screen; the subscription lasts from onStart until onDestroy.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.ProductListAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.NewProductListData;
import com.android.baseapp.event.FinishEvent;
import com.android.baseapp.refreshview.XRefreshView;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 产品列表页面
 *
 */
public class NewProductListActivity extends BaseActivity implements ReturnDataInterface {
    public ListView productListView;
    private XRefreshView refreshView;
    /**
     * The adapter's backing list and the source for item clicks. Refresh clears it in place, so
     * the adapter keeps the same list object.
     */
    private List<NewProductListData> products;
    private ProductListAdapter productAdapter;
    /**
     * The total product count from the latest reply's Count field; load-more stops once products
     * reaches it.
     */
    private int totalCount;
    private LoadingLayout loadingLayout;
    private String pageTitle;
    /**
     * Stays -1 until the first page arrives and a new adapter is built. It becomes 0 after a
     * refresh and 1 after a load-more, and in those cases the existing adapter is notified
     * instead.
     */
    private int loadType = -1;
    /**
     * Index of the next product to request. Each reply's page size advances it in appendProducts,
     * and a refresh resets it to 0.
     */
    private int offset = 0;

    private void appendProducts(ArrayList<NewProductListData> newProducts) {
        // A zero Count shows the empty-state text. This is the only path where newProducts is
        // null, and the offset step below is skipped along with it.
        if (totalCount == 0) {
            loadingLayout.setText("暂无产品", R.mipmap.m_wushuju);
        } else {
            // Once the list already holds Count items, the page is not added and load-more is
            // stopped; otherwise the page is appended. With Count 45, pages of 20, 20 and 5 bring
            // the list to 45, and onLoadMore marks the next pull-up complete.
            if (products.size() >= totalCount) {
                refreshView.stopLoadMore(false);
            } else {
                products.addAll(newProducts);
                if (loadType == -1) {
                    productAdapter = new ProductListAdapter(products, NewProductListActivity.this);
                    productListView.setAdapter(productAdapter);
                } else {
                    if (productAdapter != null) {
                        productAdapter.notifyDataSetChanged();
                    } else {
                        productAdapter = new ProductListAdapter(products, NewProductListActivity.this);
                        productListView.setAdapter(productAdapter);
                    }
                }
            }
            // offset follows the size of each reply rather than the list, so it is advanced even
            // when the page was not added.
            offset += newProducts.size();
        }
    }

    private void loadProducts() {
        HashMap<String, String> params;
        params = new HashMap<String, String>();
        // buildUrl puts these parameters into the GET URL, so startTask gets no body map.
        params.put("offset", offset + "");
        params.put("limit", "20");
        params.put("cate_id", getIntent().getStringExtra("cate_id"));
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Product/ProductIndex/getShopList", params);
        // This activity is handed to DataTaskListenerImpl and implements ReturnDataInterface,
        // whose success and fail methods below receive the reply.
        TaskUtil.startTask(this, null,
                new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, "1")), url,
                null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_product_list);
        products = new ArrayList<>();
        pageTitle = getIntent().getStringExtra("title");
        setTitleText(pageTitle);
        refreshView=(XRefreshView) findViewById(R.id.activity_new_product_list_xrrefresh_view);
        refreshView.setScrollBackDuration(0);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);
        productListView = (ListView) findViewById(R.id.activity_new_product_list_listview);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        // The loading overlay stays until the first reply reaches success.
        loadingLayout.startLoading();

        refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                loadType = 0;
                // The list and offset are cleared before the request, so the refreshed first page
                // starts from offset 0. The list is told at once, or its next layout throws.
                products.clear();
                if (productAdapter != null) productAdapter.notifyDataSetChanged();
                offset = 0;
                loadProducts();
                // The refresh indicator closes as soon as the request starts, not when its reply
                // arrives. Load-more is then re-enabled for the fresh list.
                refreshView.stopRefresh();
                refreshView.setLoadComplete(false);
            }

            @Override
            public void onLoadMore(boolean isPullDown) {
                // A further page is requested only while fewer products are held than the last
                // reported Count; otherwise the footer is marked complete.
                if (products.size() < totalCount) {
                    loadType = 1;
                    loadProducts();
                    refreshView.setLoadComplete(false);
                } else {
                    refreshView.setLoadComplete(true);
                }

            }
        });

        // The first page goes out with loadType -1 and offset 0.
        loadProducts();
        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewProductListActivity.this, ProductDetailsActivity.class);
                // position indexes products directly, since the adapter was built on that same
                // list.
                intent.putExtra("product_id", products.get(position).getProductId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any FinishEvent posted on the default bus closes this screen.
     */
    public void onEvent(FinishEvent event) {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so the check prevents a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void success(HttpJSONData jsonData, String type) {
        // The overlay is stopped for every reply, including non-200 ones, which otherwise change
        // nothing.
        loadingLayout.stopLoading();
        int status = jsonData.getStatus();
        if (status == 200) {
            totalCount = jsonData.getResult().optInt("Count");
            if (totalCount == 0) {
                appendProducts(null);
            } else {
                JSONArray productsArray = jsonData.getResult().optJSONArray("List");
                // If Count is non-zero but the List array is missing, nothing is appended and
                // offset stays unchanged.
                if (productsArray != null) {
                    ArrayList<NewProductListData> products = (ArrayList<NewProductListData>) JsonUtil.jsonArrayStringToList(
                            productsArray.toString(), NewProductListData.class);
                    appendProducts(products);
                }
            }
        }
    }

    @Override
    public void fail(HttpJSONData jsonData, String type) {
    }
}
