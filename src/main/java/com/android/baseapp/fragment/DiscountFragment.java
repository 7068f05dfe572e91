/*
 * Shows one discount category's goods, 20 at a time through SearchResultAdapter2, searched by the
 * category name from the fragment's arguments. The view and its list survive across onCreateView
 * calls, so a pager that rebuilds the page shows the loaded goods again without a new request.
 * Each request's offset is the number of goods held; refresh clears them to restart at 0, and
 * load-more asks again only while fewer goods are held than the server's count.
 */
package com.android.baseapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.SearchResultAdapter2;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.DiscountTaoBaoListData;
import com.android.baseapp.data.DiscountTaoBaoListItmeData;
import com.android.baseapp.refreshview.XRefreshView;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 返利淘宝的一个分类：该分类（参数 "name"）的优惠商品，分页加载
 */
public class DiscountFragment extends Fragment implements ReturnDataInterface {
    private View rootView;
    private XRefreshView refreshView;
    private ListView listView;
    private LoadingLayout loadingLayout;
    private SearchResultAdapter2 adapter;
    private List<DiscountTaoBaoListItmeData> items = new ArrayList<>();
    /**
     * The last reply's page data, whose count is the total load-more checks; it is null until a
     * reply parses.
     */
    private DiscountTaoBaoListData listData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once per fragment instance; later calls reuse the same view, adapter and
        // list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_discount, container, false);
            refreshView = (XRefreshView) rootView.findViewById(R.id.fragment_discount_xrefresh);
            listView = (ListView) rootView.findViewById(R.id.fragment_discount_listview);
            loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_frame);
            loadingLayout.startLoading();
            // A null dialog means taps open the goods page without showing a loading dialog.
            adapter = new SearchResultAdapter2(null, items, getActivity());
            listView.setAdapter(adapter);
            refreshView.setPullLoadEnable(true);
            refreshView.setAutoLoadMore(false);
            refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
                @Override
                public void onRefresh(boolean isPullDown) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    loadGoods();
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    // More pages remain while fewer items are held than the server's total.
                    if (listData != null && items.size() < listData.getCount()) {
                        loadGoods();
                    } else {
                        refreshView.setLoadComplete(true);
                    }
                }
            });
            loadGoods();
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned for the new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void loadGoods() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Needs arguments with a "name" entry, which DiscountPagerAdapter sets before the page is
        // shown.
        params.put("keywords", getArguments().getString("name"));
        params.put("limit", "20");
        params.put("offset", items.size() + "");
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Search/TaobaoSearch/getTaobaoSearchList", params);
        HttpRequestTask task = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(getActivity(), this, "1"));
        TaskUtil.startTask(getActivity(), null, task, url, null);
    }

    @Override
    public void success(HttpJSONData data, String tag) {
        refreshView.stopRefresh();
        refreshView.stopLoadMore(false);
        if (data.getStatus() == 200) {
            listData = JsonUtil.jsonStringToObject(data.getResult().toString(), DiscountTaoBaoListData.class);
            // A count of 0 shows the empty message and returns at once, leaving the loading layout
            // up with that text.
            if (listData != null && listData.getCount() == 0) {
                loadingLayout.setText("暂无优惠产品", R.mipmap.artice_error);
                return;
            }
            loadingLayout.stopLoading();
            if (listData != null) {
                // Pages are appended, so after a refresh has cleared the list, this first page
                // starts it again.
                items.addAll(listData.getList());
                adapter.notifyDataSetChanged();
            }
        } else {
            // A reply other than 200 and a failure both call colseLoading and leave goods already
            // shown in place.
            loadingLayout.colseLoading();
        }
    }

    @Override
    public void fail(HttpJSONData data, String tag) {
        loadingLayout.colseLoading();
    }
}
