/*
 * Builds the "mine" tab as one RecyclerView whose rows are ListItem objects: a header row that
 * differs for guests and signed-in users, then fixed menu entries and spacer rows told apart only
 * by their getItemType number. Most menu entries point at their activity when the user is signed
 * in and at LoginActivity otherwise, so the list is cleared and rebuilt whenever the login state
 * or user info may have changed. Signed-in rebuilds go through UserCenterPresenter, whose
 * showUserInfo callback stores the data and redraws; guest rebuilds happen directly. EventBus
 * events, registered in onStart and unregistered in onDestroyView, trigger these same reload or
 * rebuild paths.
 */
package com.android.baseapp.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.baseapp.R;
import com.android.baseapp.activity.AuthActivity;
import com.android.baseapp.activity.BaseActivity;
import com.android.baseapp.activity.LoginActivity;
import com.android.baseapp.activity.MyAdActivity;
import com.android.baseapp.activity.MyCollectionActivity;
import com.android.baseapp.activity.MyCouponActivity;
import com.android.baseapp.activity.MyOrderTabActivity;
import com.android.baseapp.activity.MyReleaseActivity;
import com.android.baseapp.activity.MyUCoinActivity;
import com.android.baseapp.activity.PublishTopicActivity;
import com.android.baseapp.activity.ReceiptAddressListActivity;
import com.android.baseapp.adapter.MineAdapter;
import com.android.baseapp.data.MineItemData;
import com.android.baseapp.data.UserInfoData;
import com.android.baseapp.event.ItemStateChangedEvent;
import com.android.baseapp.event.EmptyMarkerG;
import com.android.baseapp.event.RefreshDataEvent;
import com.android.baseapp.event.UserInfoRefreshEvent;
import com.android.baseapp.jfpull.PullableRecyclerView;
import com.android.baseapp.library.ListItem;
import com.android.baseapp.follow.UserCenterPresenter;
import com.android.baseapp.utils.UserInfoModel;
import com.android.baseapp.payment.UserInfoView;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 我的
 */
public class MineFragment extends HomeAwareFragment {
	/**
	 * Cleared and refilled in place rather than reassigned, and every refill is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<ListItem> items = new ArrayList<ListItem>();
	private PullableRecyclerView recyclerView;
	private MineAdapter adapter;
	private UserCenterPresenter presenter;

	/**
	 * Appends the guest header row, type 2; a signed-in user gets type 3 from addUserSpacer
	 * instead.
	 */
	private void addGuestSpacer() {
		ListItem s1 = new ListItem() {
			@Override
			public int getItemType() {
				return 2;
			}
		};
		items.add(s1);
	}

	/**
	 * Only showUserInfo does any work; the other callbacks are empty, so loading, errors and
	 * counts are not shown on this tab.
	 */
	private void initUserInfoPresenter() {
		UserInfoView view = new UserInfoView() {
			@Override
			public void showLoading() {

			}

			@Override
			public void showError(int status) {

			}

			@Override
			public void showTabCount(int index, int count) {

			}

			@Override
			public void showMessage(int status, String error) {

			}

			@Override
			public void showUserInfo(UserInfoData data) {
				// Saves the data, then rebuilds the list in signed-in form: user header first,
				// then the menu, then scroll back to the top.
				UserInfoModel.setUserInfo(data);
				items.clear();
				addUserSpacer();
				addMenuItems();
				adapter.notifyDataSetChanged();
				recyclerView.scrollToPosition(0);
			}

			@Override
			public void updateFollowCount(int attributeCount) {

			}

			@Override
			public void updateCounts(int viewCount, int read_rule) {

			}
		};
		// The cast requires the hosting activity to be a BaseActivity.
		presenter = new UserCenterPresenter(((BaseActivity) this.getActivity()), view);
	}

	private void addUserSpacer() {
		ListItem userSpacer = new ListItem() {
			@Override
			public int getItemType() {
				return 3;
			}
		};
		items.add(userSpacer);
	}

	/**
	 * Appends the menu after the header, so the caller must clear the list and add a header first,
	 * or the rows are duplicated.
	 */
	private void addMenuItems() {
		//我的订单
		MineItemData minePieces = new MineItemData();
		minePieces.setContentLeft("我的订单");
		minePieces.setContentRight("全部订单");
		// The target is fixed when the row is built, so after a login an existing row keeps
		// pointing at LoginActivity until the list is rebuilt.
		if (UserInfoModel.isLogin()) {
			minePieces.setGotoClass(MyOrderTabActivity.class);
		} else {
			minePieces.setGotoClass(LoginActivity.class);
		}
		items.add(minePieces);
		// s11 and s12 are separate objects of the same type 4, while s11 and s2 are appended at
		// several positions, so the same instance appears more than once in the list.
		ListItem s11 = new ListItem() {
			@Override
			public int getItemType() {
				return 4;
			}
		};
		ListItem s12 = new ListItem() {
			@Override
			public int getItemType() {
				return 4;
			}
		};
		items.add(s11);
		ListItem s22 = new ListItem() {
			@Override
			public int getItemType() {
				return 6;
			}
		};
		items.add(s22);
		ListItem s2 = new ListItem() {
			@Override
			public int getItemType() {
				return 5;
			}
		};
		items.add(s2);

		//我的优惠券
		MineItemData mineCoupon = new MineItemData();
		mineCoupon.setContentLeft("我的优惠券");
		mineCoupon.setIconRes(R.mipmap.my_ticket);
		if (UserInfoModel.isLogin()) {
			mineCoupon.setGotoClass(MyCouponActivity.class);
		} else {
			mineCoupon.setGotoClass(LoginActivity.class);
		}
		items.add(mineCoupon);
		items.add(s11);

		MineItemData mineAddress = new MineItemData();
		mineAddress.setContentLeft("地址管理");
		mineAddress.setIconRes(R.mipmap.my_address);
		if (UserInfoModel.isLogin()) {
			mineAddress.setGotoClass(ReceiptAddressListActivity.class);
		} else {
			mineAddress.setGotoClass(LoginActivity.class);
		}
		items.add(mineAddress);
		items.add(s2);

		//发帖子
		MineItemData minePublish = new MineItemData();
		minePublish.setContentLeft("发布文章");
		minePublish.setIconRes(R.mipmap.my_topic);
		if (UserInfoModel.isLogin()) {
			minePublish.setGotoClass(PublishTopicActivity.class);
		} else {
			minePublish.setGotoClass(LoginActivity.class);
		}
		items.add(minePublish);
		items.add(s2);

		MineItemData mine_myRelease = new MineItemData();
		mine_myRelease.setContentLeft("我的发布");
		mine_myRelease.setIconRes(R.mipmap.my_release);
		if (UserInfoModel.isLogin()) {
			mine_myRelease.setGotoClass(MyReleaseActivity.class);
		} else {
			mine_myRelease.setGotoClass(LoginActivity.class);
		}
		items.add(mine_myRelease);
		items.add(s12);

		//我的收藏
		MineItemData mineCollect = new MineItemData();
		mineCollect.setContentLeft("我的收藏");
		mineCollect.setContentRight("商品和文章都放这里哦~");
		mineCollect.setIconRes(R.mipmap.my_collection);
		if (UserInfoModel.isLogin()) {
			mineCollect.setGotoClass(MyCollectionActivity.class);
		} else {
			mineCollect.setGotoClass(LoginActivity.class);
		}
		items.add(mineCollect);
		items.add(s2);


		MineItemData mineTask = new MineItemData();
		mineTask.setContentLeft("我的U币");
		mineTask.setContentRight("赚U币");
		mineTask.setIconRes(R.mipmap.my_task);
		// This is the only menu row whose target does not depend on the login state.
		mineTask.setGotoClass(MyUCoinActivity.class);
		items.add(mineTask);
		items.add(s12);

		//我的广告位
		MineItemData mineAd = new MineItemData();
		mineAd.setContentLeft("我的广告位");
		mineAd.setIconRes(R.mipmap.my_advert);
		if (UserInfoModel.isLogin()) {
			mineAd.setGotoClass(MyAdActivity.class);
		} else {
			mineAd.setGotoClass(LoginActivity.class);
		}
		items.add(mineAd);

		// Same type 5 as s2, but a separate object, added once before the certification row.
		ListItem s3 = new ListItem() {
			@Override
			public int getItemType() {
				return 5;
			}
		};
		items.add(s3);
		// 申请官方认证
		MineItemData applyOfficial = new MineItemData();
		applyOfficial.setContentLeft("申请官方认证号");
		applyOfficial.setIconRes(R.mipmap.my_rz);
		if (UserInfoModel.isLogin()) {
			applyOfficial.setGotoClass(AuthActivity.class);
		} else {
			applyOfficial.setGotoClass(LoginActivity.class);
		}
		items.add(applyOfficial);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tab_mine, container, false);
	}

	@Override
	protected void loadData2() {

	}

	@Override
	protected void initViews() {
		super.initViews();
		// rootView is inherited from HomeAwareFragment, not declared here.
		recyclerView = ((PullableRecyclerView) rootView.findViewById(R.id.basePullRV));
		recyclerView.setVerticalScrollBarEnabled(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));

		// The first build uses the current login state; for a signed-in user, onResume then asks
		// the presenter for fresh info and rebuilds.
		if (UserInfoModel.isLogin()) {
			addUserSpacer();
		} else {
			addGuestSpacer();
		}
		addMenuItems();

		adapter = new MineAdapter(items);
		recyclerView.setAdapter(adapter);
		// The presenter is created after the adapter exists, because its showUserInfo callback
		// notifies the adapter.
		initUserInfoPresenter();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with the registration in onStart.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * greenrobot EventBus delivers each event to the public onEvent method whose parameter type
	 * matches. This one reloads only for a signed-in user, while the RefreshDataEvent handler
	 * below reloads unconditionally.
	 */
	public void onEvent(UserInfoRefreshEvent event) {
		if (UserInfoModel.isLogin()) {
			presenter.loadNewUserInfo();
		}
	}

	public void onEvent(RefreshDataEvent event) {
		presenter.loadNewUserInfo();
	}

	/**
	 * Rebuilds the guest layout directly, without the presenter, using the same steps as the guest
	 * branch of onResume.
	 */
	public void onEvent(EmptyMarkerG even) {
		items.clear();
		addGuestSpacer();
		addMenuItems();
		adapter.notifyDataSetChanged();
		recyclerView.scrollToPosition(0);
	}

	/**
	 * Only redraws: no rows are rebuilt, so any change must already be inside the existing items.
	 */
	public void onEvent(ItemStateChangedEvent event) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// hidden is false when the tab is shown again after being hidden; a signed-in user then
		// gets a fresh reload.
		if (!hidden) {
			if (UserInfoModel.isLogin()) {
				presenter.loadNewUserInfo();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Signed-in users are rebuilt later, through showUserInfo. Guests are rebuilt here at
		// once, which also replaces a user header left over from before a sign-out.
		if (UserInfoModel.isLogin()) {
			presenter.loadNewUserInfo();
		} else {
			items.clear();
			addGuestSpacer();
			addMenuItems();
			adapter.notifyDataSetChanged();
			recyclerView.scrollToPosition(0);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs each time the fragment starts, but unregistering happens only in
		// onDestroyView, so the check avoids a second registration, which EventBus rejects.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
}
