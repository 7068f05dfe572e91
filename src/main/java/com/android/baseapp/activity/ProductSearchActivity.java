/*
 * Searches products by keyword and shows the results page by page, or shows a tag cloud of hot
 * keywords when the screen opens with no keyword. Every search goes through doSearch, which reads
 * the keyword from the edit box and sends a GET with the current offset and a page size of 20. The
 * answer arrives in success, which stores the server's total count and hands the page to
 * showProducts; that method appends the page to the shared products list and advances offset.
 * Pull-down refresh and the search button reset products and offset to 0 first, so the next
 * request fetches page one, while load-more keeps the current offset. loadMode tells showProducts
 * whether to build a new adapter (-1) or notify the existing one.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.ProductListAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.HotSearchData;
import com.android.baseapp.data.NewProductListData;
import com.android.baseapp.refreshview.XRefreshView;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.zalvonix.commons.adapter.SimpleListAdapter;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.NetUtil;
import com.zalvonix.commons.util.SoftInputUtil;
import com.zalvonix.commons.util.TaskUtil;
import com.zalvonix.commons.widget.FlowLayout;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 产品搜索
 */
public class ProductSearchActivity extends BaseActivity implements
        OnClickListener, ReturnDataInterface {

    private EditText searchEdit;
    private ImageView closeImage;
    private TextView searchButton;
    /**
     * Keyword of the last search; it starts from the "mContent" extra and is overwritten from the
     * edit box on every doSearch.
     */
    private String keyword = "";
    private LinearLayout hotLayout;
    private FlowLayout tagLayout;
    /**
     * Set true when the hot-keyword request returns at least one entry.
     */
    private boolean hasResults;
    private Intent intent;

    private LoadingLayout loadingLayout;
    public ListView listView;

    private ProductListAdapter productAdapter;
    /**
     * Backing list shared with productAdapter; every received page is appended here, and item
     * clicks index into it, so its order must match the list rows.
     */
    private List<NewProductListData> products;
    private XRefreshView refreshView;

    /**
     * Count of results already fetched, sent as the "offset" parameter; showProducts advances it
     * by the size of each page, e.g. 0, then 20, then 40.
     */
    private int offset = 0;
    /**
     * Total number of matches from the response's "Count" field; load-more stops requesting once
     * products reaches this size.
     */
    private int totalCount;

    /**
     * -1 until the first pull-down refresh (then 0) or load-more (then 1); while it is -1,
     * showProducts builds a fresh adapter on every page.
     */
    private int loadMode = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
        products = new ArrayList<NewProductListData>();
        intent = getIntent();
        // Read before initViews, because initSearchBox uses this value to decide between searching
        // at once and loading hot keywords.
        keyword = intent.getStringExtra("mContent");

        initViews();
        // The listener is attached after initViews because refreshView is only assigned there.
        refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clearing the list and offset before searching makes the request start from the
                // first page. The list stays empty until the response arrives, and is told so
                // at once, or its next layout throws.
                loadMode = 0;
                products.clear();
                if (productAdapter != null) productAdapter.notifyDataSetChanged();
                offset = 0;
                doSearch();
                // The pull indicator is closed right after the request is sent, without waiting
                // for the response.
                refreshView.stopRefresh();
                refreshView.setLoadComplete(false);
            }

            @Override
            public void onLoadMore(boolean isPullDown) {
                // Example: totalCount 45 with 40 items loaded gives 40 < 45, so a request with
                // offset 40 is sent; once products holds 45, the next pull only marks loading
                // complete.
                if (products.size() < totalCount) {
                    loadMode = 1;
                    doSearch();
                    refreshView.setLoadComplete(false);
                } else {
                    refreshView.setLoadComplete(true);
                }
            }
        });
    }

    private void initViews() {
        refreshView = (XRefreshView) findViewById(R.id.activity_product_xrrefresh_view);
        // Hidden until the first search, so the hot-keyword area is shown alone at first.
        refreshView.setVisibility(View.GONE);
        refreshView.setScrollBackDuration(0);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);
        listView = (ListView) findViewById(R.id.activity_product_listview);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        // The loading layer stays up until a response handler stops or closes it.
        loadingLayout.startLoading();

        hotLayout = (LinearLayout) findViewById(R.id.hot_layout);
        searchButton = (TextView) findViewById(R.id.search_tv);
        searchEdit = (EditText) findViewById(R.id.search_et);
        closeImage = (ImageView) findViewById(R.id.search_close);

        tagLayout = (FlowLayout) findViewById(R.id.tag_layout);
        loadingLayout.startLoading();
        searchButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        initSearchBox();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProductSearchActivity.this, ProductDetailsActivity.class);
                // The position maps straight into products because the adapter is built on that
                // same list.
                intent.putExtra("product_id", products.get(position).getProductId());
                startActivity(intent);
            }
        });
    }

    private void initSearchBox() {
        hideActionBar();
        searchEdit.setHint("搜索所有的产品");
        searchEdit.setText(keyword);
        searchEdit.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // A blank box turns the button into "取消" (cancel); onClick reads this
                        // label to decide between finishing and searching.
                        if (s.toString().trim().length() > 0) {
                            closeImage.setVisibility(View.VISIBLE);
                            searchButton.setText("搜索");
                        } else {
                            closeImage.setVisibility(View.GONE);
                            searchButton.setText("取消");
                        }

                    }
                }
        );
        // A keyword passed in by the caller starts a search immediately; otherwise the hot
        // keywords are fetched instead.
        if (!keyword.equals("")) {
            doSearch();
        } else {
            requestHotSearch("Common/Search/productHotKeyword");
        }
        SoftInputUtil.openSoftInput(this);
    }

    private void requestHotSearch(String url) {
        String requestUrl = JiaHeApp.buildUrl(AppConfig.HttpType.GET, url, new HashMap<String, String>());
        startTaskDefault(requestUrl, null, new TaskResultListener() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // Only a 200 response fills the tag cloud; the "List" array is parsed into
                // HotSearchData items.
                if (requestCode == 200) {
                    ArrayList<HotSearchData> hotSearchDatas = (ArrayList<HotSearchData>) JsonUtil.jsonArrayStringToList(result.optJSONArray ("List").toString(), HotSearchData.class);
                    if(hotSearchDatas.size() > 0){
                        hasResults = true;
                    }
                    showHotSearch(hotSearchDatas);
                }
            }
            @Override
            public void onCancel(JSONObject result, int requestCode) {
                // A cancelled request only closes the loading layer, leaving the hot area hidden.
                loadingLayout.colseLoading();
            }
        });
    }

    private void showHotSearch(ArrayList<HotSearchData> hotSearchDatas) {
        loadingLayout.stopLoading();
        if(hotSearchDatas != null && hotSearchDatas.size()>0){
            hotLayout.setVisibility(View.VISIBLE);
            tagLayout.setAdapter(createHotSearchAdapter(hotSearchDatas));
        } else {
            // An empty or null list leaves the hot area hidden and shows a "no data" message in
            // the loading layer.
            loadingLayout.setText("无数据", R.mipmap.artice_error);
        }
    }

    private SimpleListAdapter<HotSearchData> createHotSearchAdapter(List<HotSearchData> datas){
        return new SimpleListAdapter<HotSearchData>(datas){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final HotSearchData item = items.get(position);
                View retVal = convertView;
                // A recycled view is reused; the inflated item layout is cast straight to
                // TextView, so its root must be a TextView.
                if(retVal == null){
                    retVal = getLayoutInflater().inflate(R.layout.hot_search_item_layout, parent, false);
                }
                TextView label = (TextView)retVal;
                label.setText(item.getTitle());
                retVal.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tag's title goes into the edit box with the cursor at its end, and
                        // doSearch then reads it back from the box.
                        searchEdit.setText(item.getTitle());
                        searchEdit.setSelection(item.getTitle().length());
                        doSearch();
                    }
                });
                return retVal;
            }
        };
    }

    /** 搜索 **/
    private void doSearch() {
        refreshView.setVisibility(View.VISIBLE);
        // Text in the edit box overrides the stored keyword; a blank result sends no request and
        // shows no dialog.
        if (searchEdit != null)
            keyword = searchEdit.getText().toString().trim();
        if (keyword.length() > 0) {
            showCommitDialog("");
            SoftInputUtil.closeSoftInput(this);
            HashMap<String, String> parameters = new HashMap<String, String>();
            // With offset 20 and limit 20 the server is asked for results 21 to 40.
            parameters.put("offset", offset+"");
            parameters.put("limit", "20");
            parameters.put("keyword", keyword);
            String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Common/Search/searchProduct", parameters);
            // Tag "1" routes the response back to this activity's success and fail.
            TaskUtil.startTask(this, null,
                    new HttpRequestTask()
                            .setHttpRequestListener(new DataTaskListenerImpl(this, this, "1")),
                    url, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_tv:
                String text = searchButton.getText().toString();
                // The label is "取消" only while the box is blank, as set in afterTextChanged.
                if ("取消".equals(text)) {
                    this.finish();
                    return;
                }else{
                    // Like a refresh, the list and offset are reset so the new keyword starts at
                    // page one.
                    if (NetUtil.isNetworkConnected(this)) {
                        products.clear();
                        if (productAdapter != null) productAdapter.notifyDataSetChanged();
                        offset = 0;
                        doSearch();
                    } else{
                        // Without a network no request is sent; the loading layer is simply
                        // closed.
                        loadingLayout.colseLoading();
                    }
                }
                break;
            case R.id.search_close:
                searchEdit.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 展示
     */
    private void showProducts(ArrayList<NewProductListData> dataList) {
      // A zero count reaches here with a null list, so only the not-found message is shown and
      // offset is left untouched.
      if(totalCount == 0){
          loadingLayout.setText("没有找到你想要的产品\n 请重新搜索吧...", R.mipmap.artice_error);
      } else {
          // If every result is already held, load-more is stopped and the page is not appended.
          if (products.size() >= totalCount){
              refreshView.stopLoadMore(false);
          } else {
              products.addAll(dataList);
              // While loadMode is still -1, each page creates a new adapter over the same products
              // list.
              if (loadMode == -1) {
                  productAdapter = new ProductListAdapter(products, this);
                  listView.setAdapter(productAdapter);
                  productAdapter.setKeyword(keyword);
              } else {
                  if (productAdapter != null) {
                      productAdapter.notifyDataSetChanged();
                      productAdapter.setKeyword(keyword);
                  } else {
                      productAdapter = new ProductListAdapter(products, this);
                      listView.setAdapter(productAdapter);
                      productAdapter.setKeyword(keyword);
                  }
              }
          }
          // offset grows by the page size even when the page was not appended.
          offset += dataList.size();
      }
    }

    @Override
    public void success(HttpJSONData jData, String callTag) {
        // The loading layer and the dialog are dismissed whatever the status is.
        loadingLayout.stopLoading();
        dismissCommitDialog();
        if (jData.getStatus() == 200) {
            // 搜索产品
            hotLayout.setVisibility(View.GONE);
            // A missing "Count" reads as 0, which leads to the not-found message.
            totalCount =  jData.getResult().optInt("Count");
            if(totalCount == 0){
                showProducts(null);
            } else {
                JSONArray listJSONArray = jData.getResult().optJSONArray("List");
                // A response with a count but no "List" array changes nothing on screen.
                if(listJSONArray != null) {
                    ArrayList<NewProductListData> dataList = (ArrayList<NewProductListData>)JsonUtil.jsonArrayStringToList(listJSONArray.toString(), NewProductListData.class);
                    showProducts(dataList);
                }
            }
        }
    }

    @Override
    public void fail(HttpJSONData jData, String callTag) {

    }
}
