/*
 * Shows one product category as a banner image above a grid of subcategories, with taps leading to
 * a product list screen or a web/scheme redirect. The view tree is inflated once and reused, and
 * within this class data is requested only through loadCate, which sends a GET for the given
 * category id. The reply arrives in success, which stores the parsed content in cateContent. The
 * grid and banner click listeners read cateContent later, at click time.
 */
package com.android.baseapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.WebSchemeRedirect;
import com.android.baseapp.activity.NewProductListActivity;
import com.android.baseapp.adapter.ProductCateGridAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.ProductCateContentData;
import com.android.baseapp.data.ProductCateItme;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.widget.MyGridView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 产品分类内容列表
 * <p>
 */
public class ProductCateFragment extends Fragment implements ReturnDataInterface {

    private View rootView, decorateView;
    private SimpleDraweeView bannerImage;
    private MyGridView cateGrid;
    private NestedScrollView scrollView;
    private LoadingLayout loadingLayout;
    private ProductCateGridAdapter adapter;
    private ProductCateContentData cateContent;

    public static ProductCateFragment newInstance() {
        ProductCateFragment fragment = new ProductCateFragment();
        return fragment;
    }

    public ProductCateFragment() {
        // Required empty public constructor
    }

    /**
     * 获取分类数据
     */
    private void requestCateList(String id) {
        // The only request parameter is cate_id; the map is handed to buildUrl along with the
        // endpoint path.
        HashMap<String, String> paramsRequest = new HashMap<String, String>();
        paramsRequest.put("cate_id", id);
        String cateUrl = JiaHeApp.buildUrl(AppConfig.HttpType.GET,
                "Product/ProductIndex/getCateList", paramsRequest);
        // The flag "2" is passed back to success and fail, but this class does not check it.
        HttpRequestTask task_one = new HttpRequestTask()
                .setHttpRequestListener(new DataTaskListenerImpl(getActivity(),
                        this, "2"));
        // Unlike ShopIndexListFragment, this call passes null for the first argument and the
        // fragment as the second.
        TaskUtil.startTask(null, ProductCateFragment.this, task_one,
                cateUrl, null);
    }

    public void loadCate(String id) {
        requestCateList(id);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once per fragment instance, so later calls return the same view with
        // its listeners and any loaded grid still attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vertical_viewpage,
                    container, false);
            cateGrid = (MyGridView) rootView.findViewById(R.id.fragment_vertical_viewpage_gv);
            decorateView = rootView.findViewById(R.id.fragment_vertical_viewpage_view);
            bannerImage = (SimpleDraweeView) rootView.findViewById(R.id.fragment_vertical_viewpage_im);
            scrollView = (NestedScrollView) rootView.findViewById(R.id.fragment_vertical_viewpage_scrollview);
            loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_frame);
            // The overlay stays up until success stops it; fail does nothing, so after a failed
            // request the overlay remains.
            loadingLayout.startLoading();
            // The 100 ms delay lets layout finish before the scroll is reset to the top.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            }, 100);
            cateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions past the list end are ignored; for example, with 3 items a click
                    // at position 3 does nothing.
                    if (cateContent.getList().size() > position) {
                        Intent intent = new Intent(getActivity(), NewProductListActivity.class);
                        // NewProductListActivity receives the clicked item's name as "title" and
                        // its id as "cate_id".
                        intent.putExtra("title", ((ProductCateItme) cateContent.getList().get(position)).getName());
                        intent.putExtra("cate_id", ((ProductCateItme) cateContent.getList().get(position)).getId());
                        startActivity(intent);
                    }
                }
            });
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null or empty url makes the banner click a no-op.
                    if (cateContent.getUrl() == null || cateContent.getUrl().equals("")) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("Push_Url", cateContent.getUrl());
                    // The same url is passed both as a parsed Uri and in the bundle under
                    // "Push_Url"; the final 2 is passed through unchanged.
                    WebSchemeRedirect.handleWebClick(getActivity(), Uri.parse(cateContent.getUrl()), bundle, 2);
                }
            });

        }
        return rootView;
    }

    @Override
    public void success(HttpJSONData data, String flag) {
        int res = data.getStatus();
        // The overlay is stopped for every reply before the status is checked, so a non-200 reply
        // also removes it and leaves the old content in place.
        if (null != loadingLayout) {
            loadingLayout.stopLoading();
        }
        JSONObject retData = data.getResult();
        if (res == 200) {
            ProductCateContentData parsed = JsonUtil.jsonStringToObject(retData.toString(), ProductCateContentData.class);
            // If parsing fails, the previous cateContent is kept and the views are not touched.
            if (parsed == null) return;
            cateContent = parsed;
            // For an empty list, empty-state text is shown in the loading layout and decorateView
            // is not made visible.
            if (cateContent.getList().isEmpty()) {

                if (null != loadingLayout) {
                    loadingLayout.setText("暂无此类产品", R.mipmap.m_wushuju);
                }
            } else {
                decorateView.setVisibility(View.VISIBLE);
                bannerImage.setImageURI(Uri.parse(cateContent.getCover()));
                // Each reply builds a new adapter, which replaces the grid content rather than
                // appending to it.
                adapter = new ProductCateGridAdapter(cateContent.getList(), getActivity());
                cateGrid.setAdapter(adapter);
                // The scroll is reset again after the grid is repopulated, because the new content
                // can change the scroll position.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, 0);
                    }
                }, 100);
            }
        }
    }

    /**
     * Failures are ignored here.
     */
    @Override
    public void fail(HttpJSONData data, String flag) {
    }
}
