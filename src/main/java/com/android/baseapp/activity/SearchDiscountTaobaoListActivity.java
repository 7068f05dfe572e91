/*
 * Product search screen that first shows hot keywords from the server in a flow layout and then
 * shows paged results in a ListView inside an XRefreshView. A search starts from the keyboard
 * search action, the search button or a tapped hot keyword. Each of these goes through
 * searchProducts(), which asks for 20 results at an offset equal to the number already held in
 * items. The tag "1" reply is parsed into taobaolistData, and showResults() appends that page to
 * items. It then builds a new adapter or just notifies the current one, depending on loadMode.
 * items is both the offset source and the adapter's data, so clearing it before a search restarts
 * paging at offset 0.
 */
package com.android.baseapp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.SearchResultAdapter2;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.DiscountTaoBaoListData;
import com.android.baseapp.data.DiscountTaoBaoListItmeData;
import com.android.baseapp.data.HotSearchData;
import com.android.baseapp.refreshview.XRefreshView;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.widget.LoadingDialog;
import com.zalvonix.commons.adapter.BaseListAdapter;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpTask;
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
 * 搜索优惠商品
 */
public class SearchDiscountTaobaoListActivity extends BaseActivity implements View.OnClickListener, ReturnDataInterface {
   private TextView searchTv;
   private EditText searchEt;
   private ImageView closeBt;
   private FlowLayout flowLayout;
   private ListView resultListView;
   private XRefreshView xRefreshView;

   /**
    * -1, or no adapter yet, makes showResults() build and attach a new adapter. Otherwise 0 and 1
    * reuse the existing adapter and just notify it.
    */
   private int loadMode = -1;//初始为-1,0 下拉刷新 1上拉加载更多
   /**
    * Last parsed reply; its getCount() is the total number of matches and decides whether more
    * pages can be loaded.
    */
   private DiscountTaoBaoListData taobaolistData;
   /**
    * Every result loaded so far; this same list is handed to SearchResultAdapter2, so clearing it
    * and notifying the adapter empties the list view.
    */
   private List<DiscountTaoBaoListItmeData> items;
   /**
    * Keyword of the latest request, passed to a newly built adapter.
    */
   private String keywords;
   private SearchResultAdapter2 adapter;
   /**
    * Created in onCreate before initViews() and passed to each new result adapter.
    */
   private LoadingDialog dialog;

   /**
    * 初始化view
    */
   private void initViews() {
      // Created first because the listeners and searchProducts() read items.size().
      items = new ArrayList<>();
      mHotSearchLinearLayout = (LinearLayout) findViewById(R.id.activity_search_discount_taobao_hot_layout);
      searchTv = (TextView) findViewById(R.id.activity_search_discount_taobao_search_tv);
      searchEt = (EditText) findViewById(R.id.activity_search_discount_taobao_search_et);
      closeBt = (ImageView) findViewById(R.id.activity_search_discount_taobao_search_close);
      flowLayout = (FlowLayout) findViewById(R.id.activity_search_discount_taobao_tag_layout);
      resultListView = (ListView) findViewById(R.id.activity_search_discount_taobao_listview);
      xRefreshView = (XRefreshView) findViewById(R.id.activity_search_discount_taobao_xrrefresh_view);
      mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);

      // 点击事件
      searchTv.setOnClickListener(this);
      closeBt.setOnClickListener(this);
      // The overlay stays until the hot keyword reply stops or closes it.
      mLoadingLayout.startLoading();

      xRefreshView.setScrollBackDuration(0);
      xRefreshView.setMoveForHorizontal(true);
      xRefreshView.setPullLoadEnable(true);
      xRefreshView.setAutoLoadMore(false);
      xRefreshView.enableReleaseToLoadMore(true);
      xRefreshView.enableRecyclerViewPullUp(true);
      xRefreshView.enablePullUpWhenLoadCompleted(true);

      setupSearchBox();
      // 软键盘事件处理
      searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Only the search action reacts, and only for non-blank text; clearing items first
            // makes the request start at offset 0. loadMode is left as it is, so after a refresh
            // or load-more the existing adapter is reused.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
               if (!searchEt.getText().toString().trim().isEmpty()) {
                  items.clear();
                  if (adapter != null) { adapter.notifyDataSetChanged(); }
                  searchProducts();
               }
            }
            // Returning false leaves the action unconsumed by this listener.
            return false;
         }
      });
      // 下拉刷新与上拉加载更多
      xRefreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
         @Override
         public void onRefresh(boolean b) {
            // Pull-down sets mode 0, empties the list and asks again from offset 0; stopRefresh
            // runs right after the request is started rather than in success().
            loadMode = 0;
            items.clear();
            if (adapter != null) {
               adapter.notifyDataSetChanged();
            }
            searchProducts();
            xRefreshView.stopRefresh();
            xRefreshView.setLoadComplete(false);
         }

         @Override
         public void onLoadMore(boolean b) {
            // Load-more acts only after a reply exists. Example: count 45 with 40 items held sends
            // offset 40; once 45 are held, the view is marked complete instead.
            if (items != null && taobaolistData != null && taobaolistData.getList() != null) {
               if (items.size() < taobaolistData.getCount()) {
                  loadMode = 1;
                  searchProducts();
                  xRefreshView.setLoadComplete(false);
               } else {
                  xRefreshView.setLoadComplete(true);
               }
            }
         }
      });
   }

   /**
    * 配置搜索框
    */
   private void setupSearchBox() {
      hideActionBar();
      searchEt.setHint("搜索");
      searchEt.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
         @Override
         public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

         @Override
         public void afterTextChanged(Editable editable) {
            // Non-blank text shows the clear button and a search label; blank text hides it and
            // switches to the label that onClick() treats as close.
            if (editable.toString().trim().length() > 0) {
               closeBt.setVisibility(View.VISIBLE);
               searchTv.setText("搜索");
            } else {
               closeBt.setVisibility(View.GONE);
               searchTv.setText("取消");
            }
         }
      });
      // Hot keywords are requested once, while the screen is being set up.
      loadHotKeywords("Common/Search/productHotKeyword");
      SoftInputUtil.openSoftInput(this);
   }

   private LinearLayout mHotSearchLinearLayout;
   private LoadingLayout mLoadingLayout;

   /**
    * 加载热门关键字
    */
   private void loadHotKeywords(String url) {
      HashMap<String, String> params = new HashMap<String, String>();
      String hotRequestUrl = JiaHeApp.buildUrl(AppConfig.HttpType.GET, url, params);
      // Uses the base activity's startTaskDefault, whose TaskResultListener receives the parsed
      // JSON and status.
      startTaskDefault(hotRequestUrl, null, new TaskResultListener() {
         @Override
         public void onSuccess(JSONObject data, int status) {
            if (status == 200) {
               // Hot keywords are read from the "List" array of the reply.
               JSONArray array = data.optJSONArray("List");
               ArrayList<HotSearchData> list = (ArrayList<HotSearchData>) JsonUtil.jsonArrayStringToList(array.toString(), HotSearchData.class);
               if (list != null) {
                  showHotSearch(list);
               }
            }
         }

         @Override
         public void onCancel(JSONObject data, int status) {
            mLoadingLayout.colseLoading();
         }
      });
   }

   /**
    * 显示热门关键字
    */
   private void showHotSearch(ArrayList<HotSearchData> list) {
      // The loading overlay stops in both cases; an empty list shows the no-data text instead.
      mLoadingLayout.stopLoading();
      if (list != null && list.size() > 0) {
         mHotSearchLinearLayout.setVisibility(View.VISIBLE);
         // The hot keyword panel and the result list are shown one at a time; success() swaps them
         // back.
         xRefreshView.setVisibility(View.GONE);
         BaseListAdapter<HotSearchData> adapter = createHotSearchAdapter(list);
         flowLayout.setAdapter(adapter);
      } else {
         mLoadingLayout.setText("无数据", R.mipmap.artice_error);
      }
   }

   /**
    * 创建adapter
    */
   private BaseListAdapter<HotSearchData> createHotSearchAdapter(List<HotSearchData> list) {
      return new BaseListAdapter<HotSearchData>(list) {
         @Override
         public View getView(int position, View convertView, ViewGroup parent) {
            // Held in a final local so the click listener below binds the item at this position.
            final HotSearchData item = dataList.get(position);
            if (convertView == null) {
               convertView = getLayoutInflater().inflate(R.layout.hot_search_item_layout, parent, false);
            }
            TextView textLabel = (TextView) convertView;
            textLabel.setText(item.getTitle());

            // The listener is set on every call, so a recycled view always acts for its current
            // item.
            convertView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  searchEt.setText(item.getTitle());
                  searchEt.setSelection(item.getTitle().length());
                  // Fills the box with the keyword and searches; items is not cleared here, so the
                  // offset sent is the current items.size().
                  searchProducts();
               }
            });
            return convertView;
         }
      };
   }


   /**
    * 搜索商品
    */
   private void searchProducts() {
      // A blank keyword shows a toast and sends nothing.
      if (searchEt.getText().toString().trim().isEmpty()) {
         ToastUtil.showToast("请输入关键字");
         return;
      }
      keywords = searchEt.getText().toString().trim();
      // The commit dialog is dismissed in success(), or in onResume() if it is still showing.
      showCommitDialog("");
      SoftInputUtil.closeSoftInput(this);
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("keywords", keywords);
      params.put("limit", "20");
      // Paging offset equals the number of results held, e.g. 20 held after one page gives offset
      // 20.
      params.put("offset", items.size() + "");
      String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Search/TaobaoSearch/getTaobaoSearchList", params);
      // Tag "1" marks the reply from the search request.
      TaskUtil.startTask(this, null, new HttpTask().setHttpRequestListener(
              new DataTaskListenerImpl(null, null, AppConfig.HttpType.GET, "Search/TaobaoSearch/getTaobaoSearchList", this, "1")), url, null);
   }

   /**
    * 显示搜索结果
    */
   private void showResults() {
      // A total of 0 shows the no-data text and leaves the list and adapter untouched.
      if (taobaolistData.getCount() == 0) { //无数据
         if (mLoadingLayout != null) {
            mLoadingLayout.setText("暂无优惠产品", R.mipmap.artice_error);
         }
         return;
      }
      // When items already hold the full count, the page is not appended and load-more is marked
      // complete; otherwise the whole page is appended.
      if (items.size() >= taobaolistData.getCount()) {
         xRefreshView.setLoadComplete(true);
      } else {
         items.addAll(taobaolistData.getList());
      }
      // Mode -1, or a missing adapter, attaches a new adapter over items; modes 0 and 1 only
      // notify the current one.
      if (loadMode == -1 || adapter == null) {
         adapter = new SearchResultAdapter2(dialog, items, this);
         resultListView.setAdapter(adapter);
         adapter.setKeywords(keywords);
      } else {
         adapter.notifyDataSetChanged();
      }
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.activity_search_discount_taobao_search_tv:
            // The button label decides the action: the close label finishes the screen, and the
            // search label runs a fresh search from offset 0.
            if ("取消".equals(searchTv.getText().toString())) {
               finish();
            } else {
               // When offline, only the loading overlay is closed and no request is sent.
               if (NetUtil.isNetworkConnected(this)) {
                  items.clear();
                  if (adapter != null) { adapter.notifyDataSetChanged(); }
                  searchProducts();
               } else {
                  mLoadingLayout.colseLoading();
               }
            }
            break;
         case R.id.activity_search_discount_taobao_search_close:
            searchEt.setText("");
            break;
         default:
            break;
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Resizes the window for the soft keyboard, which setupSearchBox() opens.
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      setContentView(R.layout.activity_search_discount_taobaolist);
      // Built before initViews() because each new result adapter receives it; a tap outside does
      // not dismiss it.
      dialog = new LoadingDialog(this, R.style.CommitCustomDialog);
      dialog.setCancelable(true);
      dialog.setCanceledOnTouchOutside(false);
      initViews();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      items.clear();
      // Releases the trade SDK when the screen is destroyed.
      AlibcTradeSDK.destory();
      TaskUtil.stopTask(this);
   }

   @Override
   public void success(HttpJSONData data, String tag) {
      dismissCommitDialog();
      if (data.getStatus() == 200) {
         // The whole result object is parsed into DiscountTaoBaoListData; a null parse closes the
         // loading overlay.
         taobaolistData = JsonUtil.jsonStringToObject(data.getResult().toString(), DiscountTaoBaoListData.class);
         if (taobaolistData != null) {
            if (mLoadingLayout != null) {
               mLoadingLayout.stopLoading();
            }
            // Any exception while switching views or showing results closes the loading overlay
            // instead of escaping the callback.
            try {
               xRefreshView.setVisibility(View.VISIBLE);
               mHotSearchLinearLayout.setVisibility(View.GONE);
               showResults();
            } catch (Exception e) {
               if (mLoadingLayout != null) {
                  mLoadingLayout.colseLoading();
               }
            }
         } else {
            if (mLoadingLayout != null) {
               mLoadingLayout.colseLoading();
            }
         }
      } else {
         if (mLoadingLayout != null) {
            mLoadingLayout.colseLoading();
         }
      }
   }

   @Override
   public void fail(HttpJSONData data, String tag) {
      // A transport failure only closes the loading overlay.
      if (mLoadingLayout != null) {
         mLoadingLayout.colseLoading();
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      // A commit dialog still showing when the screen resumes is dismissed.
      if (dialog != null && dialog.isShowing()) {
         dialog.dismiss();
      }
   }
}
