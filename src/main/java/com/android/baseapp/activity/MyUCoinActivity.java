/*
 * Shows the user's U-coin balance and a list of earning tasks, and sends each tapped task to
 * posting, sharing, signing in, a WeChat text page or the collect page. onCreate builds the views,
 * and setupPage first shows the cached balance from UserInfoModel, then calls loadWealth to post
 * to the wealth endpoint. A 200 reply is parsed into MyWealthData and stored both in the
 * wealthData field and in UserInfoModel; it then drives the balance text and the task list. The
 * activity subscribes to the default EventBus from onStart until onDestroy, and a
 * RefreshWealthEvent reloads the data. Sign-in uses a separate request, whose reply updates the
 * stored balance and sets the flag that blocks a second sign-in.
 */
package com.android.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.TaskListAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.event.RefreshWealthEvent;
import com.android.baseapp.event.PageHolder;
import com.android.baseapp.data.MyWealthData;
import com.android.baseapp.data.ShareItem;
import com.android.baseapp.data.SiteType;
import com.android.baseapp.fragment.HomeFragment;
import com.android.baseapp.utils.ShareUtil;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * [我的U币] 页面
 * 
 */
public class MyUCoinActivity extends BaseActivity implements View.OnClickListener {

	/** U币数字 */
	private TextView coinNumView;
	private TextView titleView1;
	private TextView contentView1;
	private TextView titleView2;
	private TextView contentView2;
	private TextView titleView3;
	private TextView contentView3;
	private TextView titleView4;
	private TextView contentView4;
	private ListView taskListView;

	private TaskListAdapter taskAdapter;
	private TextView myCoinView, coinJoinView, getCoinView;
	
	/**
	 * The last successfully parsed wealth reply. It is null until the first 200 reply with a
	 * parsable body, and a later reply that fails to parse leaves the previous one in place.
	 * share() and the WeChat task read it.
	 */
	private MyWealthData wealthData;
	
	/**
	 * Created on the first share and reused for later ones; onDestroy releases it only if it was
	 * created.
	 */
	private ShareUtil mShareUtil;
	
	private LoadingLayout loadingLayout;
	
	private void initViews() {
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
		taskListView = (ListView) findViewById(R.id.ac_my_list_ucin_listview);
		contentView2 = (TextView) findViewById(R.id.content_2);
		coinNumView = (TextView) findViewById(R.id.coin_num_tv);
		contentView1 = (TextView) findViewById(R.id.content_1);
		titleView4 = (TextView) findViewById(R.id.title_4);
		titleView2 = (TextView) findViewById(R.id.title_2);
		contentView3 = (TextView) findViewById(R.id.content_3);
		titleView1 = (TextView) findViewById(R.id.title_1);
		titleView3 = (TextView) findViewById(R.id.title_3);
		contentView4 = (TextView) findViewById(R.id.content_4);
		myCoinView = (TextView) findViewById(R.id.my_coin_tv);
		coinJoinView = (TextView) findViewById(R.id.coin_join_tv);
		getCoinView = (TextView) findViewById(R.id.get_coin_tv);
		// All three links share onClick below, which dispatches on the view id.
		getCoinView.setOnClickListener(this);
		myCoinView.setOnClickListener(this);
		coinJoinView.setOnClickListener(this);
		
		taskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent;
				// The tapped row is read from the adapter, which keeps its own task list when a
				// later reply brings none.
				switch (((MyWealthData.TaskBean) parent.getItemAtPosition(position)).getType()) {
				// Types 1 to 3 need a logged-in user and otherwise send the user to LoginActivity
				// first. Types 4 and 5 do not check login, and any other type is ignored.
				case 1:				//发帖
					if (UserInfoModel.isLogin()) {
						intent = new Intent(MyUCoinActivity.this, PublishTopicActivity.class);
						startActivity(intent);
					} else {
						IntentUtil.redirect(MyUCoinActivity.this, LoginActivity.class, null);
					}
					break;
				case 2:				//分享
					if (UserInfoModel.isLogin()) {
						share();
					} else {
						IntentUtil.redirect(MyUCoinActivity.this, LoginActivity.class, null);
					}
					break;
				case 3:				//签到
					if (UserInfoModel.isLogin()) {
						// After a 200 sign reply, SignResultListener sets this flag, so a later
						// tap only shows a toast instead of posting again.
						if (!UserInfoModel.isSign()) {
							signIn();
						} else {
							Toast.makeText(MyUCoinActivity.this, "已签到", Toast.LENGTH_SHORT).show();
						}
					} else {
						IntentUtil.redirect(MyUCoinActivity.this, LoginActivity.class, null);
					}
					break;
				case 4:			//微信
					// wealthData is non-null here, because rows only exist after bindTaskList,
					// which runs only once loadWealth has stored a parsed reply.
					intent = new Intent(MyUCoinActivity.this, CoinWeixinActivity.class);
					intent.putExtra("mContent", wealthData.getWeiXinText());
					startActivity(intent);
					break;
				case 5:			//收藏
					// Posts a PageHolder naming the collect page on the default EventBus, then
					// closes this screen.
					PageHolder pageHolder = new PageHolder();
					pageHolder.setPage(HomeFragment.Page.COLLECT);
					EventBus.getDefault().post(pageHolder);
					finish();
					break;
				default:
					break;
				}
			}
		});
		setupPage();
	}
	
	//显示U币数目
	private void showCoinNum() {
		// Logged-out users get a placeholder. Otherwise the stored wealth is formatted into the
		// coin_num string and passed through Html.fromHtml, so any markup in that resource is
		// rendered.
		if (UserInfoModel.isLogin()) {
			coinNumView.setText(Html.fromHtml(getString(R.string.coin_num, UserInfoModel.getWealth())));
		} else {
			coinNumView.setText("(-)U币");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_listucoin);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mShareUtil != null) {
			mShareUtil.release();
		}
		// Unregistering here pairs with the registration in onStart. The subscription therefore
		// also lasts while the activity is stopped, and refresh events still reload the data then.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Any RefreshWealthEvent posted on the default bus triggers a full reload, including the
	 * loading indicator.
	 */
	public void onEvent(RefreshWealthEvent event) {
		loadWealth();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen becomes visible, so the check keeps the same
		// subscriber from being registered twice.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);  
		}
	}
	
	//获取我的U币
	private void loadWealth() {
		loadingLayout.startLoading();
		startTaskDefault(JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/User/getUserWealth", null), new HashMap<String, String>(), new TaskResultListener() {
			@Override
			public void onSuccess(JSONObject jsonObject, int status) {
				loadingLayout.stopLoading();
				// Only status 200 is treated as data. Any other status switches the layout to its
				// failed state, whose reload button calls loadWealth again (see setupPage).
				if (status == 200) {
					MyWealthData wealthData = JsonUtil.jsonStringToObject(jsonObject.toString(), MyWealthData.class);
					// A body that does not parse leaves the previous wealthData, balance and list
					// untouched; the indicator has already been stopped.
					if (wealthData == null) {
						return;
					}
					//保存我的U币
					UserInfoModel.setWealth(wealthData.getWealth());
					MyUCoinActivity.this.wealthData = wealthData;
					showCoinNum();
					// The field must be assigned before bindTaskList, which reads it.
					bindTaskList();
				} else {
					loadingLayout.failedLoading();
				}
			}
			@Override
			public void onCancel(JSONObject jsonObject, int status) {
			}
		});
	}
	
	/**
	 * Sets the ListView's height to the measured height of every row plus the dividers between
	 * rows, so the whole list lays out without scrolling of its own. For example, three rows of
	 * 120px with a 2px divider give 360 + 2 * 2 = 364px.
	 */
	private void fitListHeight(ListView listview) {
		if (listview != null) {
			ListAdapter adapter = listview.getAdapter();
			if (adapter != null) {
				int height = 0;
				for (int i = 0, j = adapter.getCount(); i < j; i++) {
					View listItem = adapter.getView(i, null, listview);
					// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports
					// its natural size rather than one limited by the parent.
					listItem.measure(0, 0);
					height += listItem.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = listview.getLayoutParams();
				int dividerHeight = listview.getDividerHeight();
				// There are count - 1 dividers, one between each pair of adjacent rows.
				params.height = dividerHeight * (adapter.getCount() - 1) + height;
				listview.setLayoutParams(params);
			}
		}
	}
	

	//任务列表
	private void bindTaskList() {
		if (wealthData.getTaskList() == null || wealthData.getTaskList().size() <= 0) {
			return;
		}
		// Each non-empty reply replaces the adapter with a new one. fitListHeight must run after
		// setAdapter because it measures rows through the adapter.
		taskAdapter = new TaskListAdapter(this, wealthData.getTaskList());
		taskListView.setAdapter(taskAdapter);
		fitListHeight(taskListView);
	}
	
	private void setupPage() {
		setTitleText("我的U币");
		loadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadWealth();
			}
		});
		// The cached balance is shown at once, before the network reply refreshes it.
		showCoinNum();
		loadWealth();
	}
	
	//初始化分享信息.
	private void share() {
		// Without a loaded reply there is nothing to share, so a new load starts and an error
		// toast is shown. The user has to tap again once the data arrives.
		if (wealthData != null) {
			if (mShareUtil == null) {
				mShareUtil = new ShareUtil(this);
			}
			ShareItem mShareItem = new ShareItem();
			mShareItem.setTitle(wealthData.getShare().getTitle());
			mShareItem.setDescription(wealthData.getShare().getContent());
			mShareItem.setImageUrl(wealthData.getShare().getImg());
			mShareItem.setShareUrl(wealthData.getShare().getUrl());
			mShareUtil.setmShareItem(mShareItem);
			// Every field comes from wealthData.getShare(), and the item is handed to ShareUtil
			// with SiteType.ALL.
			mShareUtil.share(SiteType.ALL);
		} else {
			loadWealth();
			ToastUtil.showToast("网络请求失败");
		}
	}
	
	/**
	 * 签到
	 */
	public void signIn() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sign-in uses this app's TaskUtil with an empty parameter map. Its reply goes to
		// SignResultListener rather than the TaskResultListener used by loadWealth.
		String url=JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/User/sign", null);
		TaskUtil.startTask(this,null, new HttpRequestTask().setHttpRequestListener(new SignResultListener()), url,
				params);
	}
	
	/**
	 * 签到任务结果处理
	 *
	 */
	private class SignResultListener extends HttpRequestTask.NoOpTaskListener {
		@Override
		public void success(HttpJSONData jsonData) {
			int status = jsonData.getStatus();
			JSONObject jsonObject = jsonData.getResult();
			if (status == 200) {
				Toast.makeText(MyUCoinActivity.this, "签到成功", Toast.LENGTH_SHORT).show();
				// Marks the user as signed, so later taps on the sign-in task only show a toast.
				// It then stores the new balance from the reply's Wealth field; optInt yields 0 if
				// that field is absent.
				UserInfoModel.setIsSign(1);
				//保存我的U币
				UserInfoModel.setWealth(jsonObject.optInt("Wealth"));
				// The balance text is refreshed directly; the task list is not reloaded.
				coinNumView.setText(Html.fromHtml(getString(R.string.coin_num,UserInfoModel.getWealth())));
			} else {
				// Non-200 replies show the reply's ErrorMsg text in the toast.
				Toast.makeText(MyUCoinActivity.this, jsonObject.optString("ErrorMsg"), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_coin_tv:
			startActivity(new Intent(MyUCoinActivity.this, MyCoinListActivity.class));
			break;
		// Opening FindActivity also closes this screen, so back does not return here.
		case R.id.coin_join_tv:
			startActivity(new Intent(MyUCoinActivity.this, FindActivity.class));
			finish();
			break;
		case R.id.get_coin_tv:
			// For a logged-in user this link does nothing; only logged-out users are sent to
			// LoginActivity.
			if(!UserInfoModel.isLogin()){
				IntentUtil.redirect(MyUCoinActivity.this,LoginActivity.class, null);																
			}
			break;
		default:
			break;
		}
	}
}
