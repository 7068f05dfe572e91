/*
 * Shows the user's favourites as a paged list and lets a long press on a goods row remove one
 * after confirmation. The type stored by newInstance picks the article endpoint with
 * ArticleListAdapter3 or the goods endpoint with CollectionGoodsAdapter, and each adapter receives
 * this fragment as its listener. A confirmed removal posts to the remove endpoint. A 200 reply in
 * success then refreshes the list, so onCreateView must have created the list layout first.
 */
package com.android.baseapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.ArticleListAdapter3;
import com.android.baseapp.adapter.CollectionGoodsAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.android.baseapp.widget.DataAllListLayoutExt;
import com.android.baseapp.widget.LimitOffsetDataListAdapter;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;

import java.util.HashMap;

/**
 * 收藏
 */


public class FavoriteListFragment extends Fragment implements CollectionGoodsAdapter.OnGoodsLongClickListener, ArticleListAdapter3.OnArticleLongClickListener, ReturnDataInterface {

	private View rootView;
	/**
	 * 0 loads articles; any other value loads goods.
	 */
	private int pageType;
	private com.android.baseapp.widget.DataAllListLayoutExt listLayout;
	/**
	 * Replaced on each loadFavorites call and detached from the list layout in onDestroyView.
	 */
	private LimitOffsetDataListAdapter adapter;

	/**
	 * onCreateView reads the type back from these arguments, so the fragment should be created
	 * through here.
	 */
	public static FavoriteListFragment newInstance(int type) {
		Bundle args = new Bundle();
		args.putInt("ARG_PAGE", type);
		FavoriteListFragment fragment = new FavoriteListFragment();
		fragment.setArguments(args);
		return fragment;
	}


	private void loadFavorites() {
		HashMap<String, String> params = new HashMap<>();
		params.put("user_id", UserInfoModel.getUserId() + "");
		// The first request starts at offset 0 with 20 rows.
		params.put("offset", "0");
		params.put("limit", String.valueOf(20));
		if (pageType == 0) {
			adapter = new ArticleListAdapter3(getActivity(), "Center/User/getMyFavList", params, this);
			listLayout.setAdapter(adapter);
			// Registers the image and text for the empty or failed state before the state is
			// checked.
			listLayout.showFailLayout(R.mipmap.m_wushuju, R.string.my_sc);
			listLayout.checkEmptyState();
		} else {
			adapter = new CollectionGoodsAdapter(getActivity(), "Center/User/getShopGoodsMyFavList", params, this);
			listLayout.setAdapter(adapter);
			listLayout.showFailLayout(R.mipmap.m_wushuju, R.string.my_sc);
			listLayout.checkEmptyState();
		}

	}

	private void removeFavorite(String id, String type) {
		HashMap<String, String> params = new HashMap<>();
		params.put("type", type);
		params.put("itemid", id);
		// POST: the parameters travel with the task rather than in the URL, so buildUrl gets null.
		String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Common/Favorite/remove", null);
		HttpRequestTask httpTask = new HttpRequestTask()
				.setHttpRequestListener(new DataTaskListenerImpl(getActivity(), this, "1"));
		TaskUtil.startTask(getActivity(), null, httpTask, url, params);

	}

	@Override
	public void onGoodsLongClick(final String goodsId, final String type) {
		// Only the positive button removes; the negative one just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("警告").setMessage("确定要删除吗？")
				.setIcon(R.mipmap.ic_launcher);
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				removeFavorite(goodsId, type);

			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.create();
		builder.show();
	}

	@Override
	public void fail(HttpJSONData data, String tag) {

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		pageType = getArguments().getInt("ARG_PAGE");
		rootView = inflater.inflate(R.layout.activity_my_collect, container, false);
		listLayout = (DataAllListLayoutExt) rootView.findViewById(R.id.data_All_list_layout_ext);
		loadFavorites();
		// A view can have only one parent, so it is detached from any parent before being returned
		// for attachment.
		ViewGroup antecedent = (ViewGroup) rootView.getParent();
		if (antecedent != null) {
			antecedent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the adapter when the view is torn down; the next onCreateView builds a new one.
		listLayout.setAdapter(null);
	}


	@Override
	public void success(HttpJSONData data, String tag) {
		// The row is not removed locally; any 200 status reloads the list from the server instead.
		if (data.getStatus() == 200) {
			listLayout.refresh();
		}
	}
}
