/*
 * Lists the user's coupons of one type and lets the user either redeem a code or delete a coupon,
 * depending on that type. Three requests share one DataTaskListenerImpl callback and are told
 * apart by tag: "1" loads the list, "2" deletes the long-pressed coupon, "3" redeems the entered
 * code. success parses a load into couponData and renders it through showCoupons, removes a
 * deleted entry locally, or reloads after a redeem. Type 1 shows the code input and makes a tap
 * jump to the shop page; any other type offers delete on long press instead.
 */
package com.android.baseapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.CouponListAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.ChoiceCouponData;
import com.android.baseapp.data.ChoiceCouponEffectiveData;
import com.android.baseapp.event.PageHolder;
import com.android.baseapp.event.RefreshDataEvent;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.DialogUtil;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.ToastUtil;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.util.TaskUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * 优惠券列表
 */
public class MyCouponFragment extends Fragment implements ReturnDataInterface {

	private View rootView;
	private ListView listView;
	private LinearLayout inputLayout;
	private TextView submitButton;
	private EditText codeEditText;
	private CouponListAdapter adapter;
	/**
	 * Sent as the "type" query parameter and passed to CouponListAdapter; 1 selects redeem mode.
	 */
	private int pageType;
	private LoadingLayout loadingLayout;
	/**
	 * Last parsed load; deletes read from and remove from its list, so a delete depends on an
	 * earlier successful load.
	 */
	private ChoiceCouponData couponData;
	/**
	 * Position of the last long-pressed row, read both when the delete is sent and when its
	 * success removes the entry.
	 */
	private int selectedIndex = 0;

	public static MyCouponFragment newInstance(int type) {
		Bundle args = new Bundle();
		args.putInt("ARG_PAGE", type);
		MyCouponFragment fragment = new MyCouponFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void submitCode() {
		HashMap<String, String> params = new HashMap<>();
		params.put("code", codeEditText.getText().toString().trim());
		String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Sale/ShopCoupon/addCoupon", null);
		HttpRequestTask httpTask = new HttpRequestTask()
				.setHttpRequestListener(new DataTaskListenerImpl(getActivity(), this, "3"));
		TaskUtil.startTask(getActivity(), null, httpTask, url, params);
	}

	private void showCoupons(ChoiceCouponData couponData) {
		// The count is compared as a string; with "0" the empty message is set, yet the adapter is
		// still installed below.
		if (couponData.getMyCoupon().getCount().equals("0")) {
			if (loadingLayout != null) {
				loadingLayout.setText("还没有可用优惠券", R.mipmap.coupon_nothing);
			}
		}
		adapter = new CouponListAdapter(couponData.getMyCoupon().getList(), getActivity(), pageType);
		listView.setAdapter(adapter);
		if (pageType != 1) {
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
					selectedIndex = i;
					final DialogUtil.RecipeDialog dialog = DialogUtil.createCommonDialog(getContext(), "你确定删除此优惠券", "取消", "删除");
					dialog.show();
					dialog.setOkClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							// Reads the field couponData, which success set to the same object
							// passed into this method, at the position saved by the long press.
							deleteCoupon(((ChoiceCouponEffectiveData.ChoiceCouponEffectiveListData) MyCouponFragment.this.couponData
									.getMyCoupon().getList().get(selectedIndex)).getCouponId());
						}
					});
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
		} else {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// Posts a request for the home screen to show its shop page, then closes the
					// hosting activity.
					PageHolder page = new PageHolder();
					page.setPage(HomeFragment.Page.SHOP);
					EventBus.getDefault().post(page);
					getActivity().finish();
				}
			});
		}


	}

	private void deleteCoupon(String couponId) {
		HashMap<String, String> params = new HashMap<>();
		params.put("coupon_id", couponId);
		String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/Coupon/delMyCoupon", null);
		HttpRequestTask httpTask = new HttpRequestTask()
				.setHttpRequestListener(new DataTaskListenerImpl(getActivity(), this, "2"));
		TaskUtil.startTask(getActivity(), null, httpTask, url, params);
	}

	private void loadCoupons() {
		HashMap<String, String> params = new HashMap<>();
		params.put("type", pageType + "");
		// GET: the parameters are encoded into the URL, so startTask receives null; the POST calls
		// in this class do the reverse.
		String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Center/Coupon/getMyCoupon", params);
		HttpRequestTask httpTask = new HttpRequestTask()
				.setHttpRequestListener(new DataTaskListenerImpl(getActivity(), this, "1"));
		TaskUtil.startTask(getActivity(), null, httpTask, url, null);
	}

	@Override
	public void fail(HttpJSONData data, String tag) {

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		pageType = getArguments().getInt("ARG_PAGE");
		rootView = inflater.inflate(R.layout.fragment_my_coupon, container, false);
		listView = (ListView) rootView.findViewById(R.id.fragment_my_coupon_list);
		codeEditText = (EditText) rootView.findViewById(R.id.fragment_my_coupon_ed);
		submitButton = (TextView) rootView.findViewById(R.id.fragment_my_coupon_tv);
		inputLayout = (LinearLayout) rootView.findViewById(R.id.fragment_my_coupon_layout);
		loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_frame);
		loadingLayout.setBackgroundColor(getResources().getColor(R.color.cf1f1ff1));
		// The indicator runs until the first reply; every call to success stops it first.
		loadingLayout.startLoading();
		// A view can have only one parent, so it is detached from any parent before being
		// returned.
		ViewGroup antecedent = (ViewGroup) rootView.getParent();
		if (antecedent != null) {
			antecedent.removeView(rootView);
		}
		loadCoupons();
		// The redeem input is shown only in type 1.
		if (pageType == 1) {
			inputLayout.setVisibility(View.VISIBLE);
		} else {
			inputLayout.setVisibility(View.GONE);
		}

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A blank or whitespace-only code is rejected with a toast, and no request is
				// sent.
				if (codeEditText.getText().toString().trim().isEmpty()) {
					ToastUtil.showToast("请输入兑换码");
					return;
				}
				submitCode();
			}
		});

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with the registration in onStart, which checks isRegistered because onStart can
		// run more than once.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * A RefreshDataEvent posted anywhere reloads the list.
	 */
	public void onEvent(RefreshDataEvent event) {
		loadCoupons();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void success(HttpJSONData data, String tag) {
		// Any reply stops the loading indicator, whichever request it answers.
		if (loadingLayout != null) {
			loadingLayout.stopLoading();
		}
		if (data.getStatus() == 200) {
			if (tag.equals("1")) {
				couponData = JsonUtil.jsonStringToObject(data.getResult().toString(), ChoiceCouponData.class);
				// If parsing yields null, nothing is rendered.
				if (couponData != null) {
					showCoupons(couponData);
				}
			} else if (tag.equals("2")) {  //删除成功
				// Removes locally instead of reloading. For example, deleting position 1 of three
				// coupons leaves two and the adapter redraws; when none remain, the empty message
				// is shown.
				couponData.getMyCoupon().getList().remove(selectedIndex);
				if (couponData.getMyCoupon().getList().isEmpty()) {
					if (loadingLayout != null) {
						loadingLayout.setText("还没有可用优惠券", R.mipmap.coupon_nothing);
					}
				}
				adapter.notifyDataSetChanged();
			} else if (tag.equals("3")) { //兑换成功
				// After a successful redeem, toggles the soft keyboard away, clears the field and
				// reloads so the new coupon appears.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				codeEditText.setText("");
				loadCoupons();
			}

		} else {
			// Non-200 replies: a failed load closes the loading layout, and a failed redeem
			// restores the empty message if the loaded list is empty. A failed redeem or delete
			// also toasts the server's ErrorMsg.
			if (tag.equals("1")) {
				if (loadingLayout != null) {
					loadingLayout.colseLoading();
				}
			} else if (tag.equals("3")) {
				if (couponData != null && couponData.getMyCoupon().getList().isEmpty()) {
					if (loadingLayout != null) {
						loadingLayout.setText("还没有可用优惠券", R.mipmap.coupon_nothing);
					}
				}
				ToastUtil.showToast(data.getResult().optString("ErrorMsg"));
			} else {
				ToastUtil.showToast(data.getResult().optString("ErrorMsg"));
			}
		}

	}
}
