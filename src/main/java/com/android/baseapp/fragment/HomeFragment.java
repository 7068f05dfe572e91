/*
 * Hosts the five bottom tabs of the main screen as child fragments and keeps a cart-count badge
 * current. Tab button clicks, PageHolder events and view-state restore all go through showPage.
 * showPage hides the current child and shows or adds the one tagged with the page's fragment class
 * name. Replies for region data and cart count arrive in success(), told apart by the tags "1" and
 * "2". Region data is saved to AppPreferences, and the cart count goes to the badge. Cart events
 * are received between EventBus registration in onStart and unregistration in onDestroyView.
 */
package com.android.baseapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.activity.BaseActivity;
import com.android.baseapp.activity.MainActivity;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.config.AppPreferences;
import com.android.baseapp.data.UserInfoData;
import com.android.baseapp.event.CartChangedEvent;
import com.android.baseapp.event.CartClearedEvent;
import com.android.baseapp.event.CartCountEvent;
import com.android.baseapp.event.PageHolder;
import com.android.baseapp.follow.UserCenterPresenter;
import com.android.baseapp.payment.UserInfoView;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.TaskUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 主页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, ReturnDataInterface {

    private TextView cartBadge;
    private int cartCount;

    /**
     * Maps a count to the badge. For example, 150 shows "99+", 7 shows "7", and 0 hides the badge
     * with text "0". Any exception, such as cartBadge still being null before createView, is
     * swallowed.
     */
    private void updateCartBadge(int count) {
        try {
            String s = "0";
            if (count >= 100) {
                s = "99+";
                cartBadge.setVisibility(View.VISIBLE);
            } else if (count == 0) {
                cartBadge.setVisibility(View.GONE);
            } else {
                cartBadge.setVisibility(View.VISIBLE);
                s = String.valueOf(count);
            }

            cartBadge.setText(s);

        } catch (Exception e) {
        }
    }

    private Fragment currentFragment;
    /**
     * showPage compares against this to skip reselecting the same tab. It is set together with
     * currentFragment.
     */
    private Page currentPage;

    /**
     * Using the class name as the tag keeps at most one child per page class, which
     * findFragmentByTag then finds again.
     */
    private String tagFor(Page page) {
        return page.fragmentClass.getName();
    }

    /**
     * Counts whole days by integer division by 86,400,000 ms. For example, 8.5 days elapsed gives
     * 8, which passes the 7-day check in initViews, while 7.9 days gives 7 and triggers no reload.
     */
    private long daysSinceRegionsSync() {
        long lastSyncTime = prefs.getCityAreaTime();
        return (System.currentTimeMillis() - lastSyncTime) / 86400000L;
    }

    private void loadRegions() {
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Geo/Geography/getAllRegions", new HashMap<String, String>());
        HttpRequestTask task = new HttpRequestTask()
                .setHttpRequestListener(new DataTaskListenerImpl(getActivity(), this, "1"));
        TaskUtil.startTask(getActivity(), null, task, url, null);
    }

    private void loadUserInfo() {
        if (UserInfoModel.isLogin()) {
            // Only showUserInfo does anything: it saves the fetched data into UserInfoModel. Every
            // other callback is empty.
            UserInfoView userInfoView = new UserInfoView() {
                @Override
                public void showUserInfo(UserInfoData userInfoData) {
                    UserInfoModel.setUserInfo(userInfoData);
                }

                @Override
                public void showMessage(int errorCode, String errorMessage) {

                }

                @Override
                public void showTabCount(int user_id, int position) {

                }

                @Override
                public void showError(int code) {

                }

                @Override
                public void showLoading() {

                }

                @Override
                public void updateCounts(int user_id, int position) {

                }

                @Override
                public void updateFollowCount(int status) {

                }

            };
            UserCenterPresenter userCenterPresenter = new UserCenterPresenter((BaseActivity) getActivity(), userInfoView);
            userCenterPresenter.loadNewUserInfo();
        }
    }

    private void loadCartCount() {
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Center/ShopCart/getShopCartCount", new HashMap<String, String>());
        HttpRequestTask task = new HttpRequestTask()
                .setHttpRequestListener(new DataTaskListenerImpl(getActivity(), this, "2"));
        // Unlike loadRegions, this passes no activity and uses the parent fragment as the task
        // owner.
        TaskUtil.startTask(null, getParentFragment(), task, url, null);
    }

    /**
     * Both called methods have empty bodies here, so this step changes no state in onResume or
     * onStop.
     */
    private void refreshOnResume() {
        releaseSubscriptions();
        resetTabState();
    }

    private void resetTabState() {

    }

    private void releaseSubscriptions() {

    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        cartBadge = (TextView) rootView.findViewById(R.id.frament_home_cart_number);

        return rootView;
    }

    @Override
    protected void prepareData() {
        super.prepareData();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    public void showPage(Page page) {
        // A null page, as from an unmapped button id, or the page already shown leaves everything
        // unchanged.
        if (page != null && this.currentPage != page) {

            String tagId = tagFor(page);

            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();

            if (this.currentPage != null) {
                rootView.findViewById(this.currentPage.buttonId).setSelected(false);
            }
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }

            Fragment fragment = childFragmentManager.findFragmentByTag(tagId);
            if (fragment != null) {
                fragmentTransaction.show(fragment);
            } else {
                // On first use the child is created from its class name and added to
                // fragment_container under its tag.
                fragment = Fragment.instantiate(getActivity(), page.fragmentClass.getName());
                fragmentTransaction.add(R.id.fragment_container, fragment, tagId);
            }

            // commitAllowingStateLoss lets a switch go through even after state was saved, for
            // example from an event arriving while stopped. executePendingTransactions applies it
            // at once, so the fragment is attached before MainActivity is told and loadIfPending
            // runs.
            fragmentTransaction.commitAllowingStateLoss();
            childFragmentManager.executePendingTransactions();
            rootView.findViewById(page.buttonId).setSelected(true);

            this.currentPage = page;
            this.currentFragment = fragment;

            ((MainActivity) getActivity()).setCurrentFragment(currentFragment);

            if(currentFragment instanceof HomeAwareFragment) {
                ((HomeAwareFragment) currentFragment).loadIfPending();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        View collect = rootView.findViewById(R.id.collect_item);
        View product = rootView.findViewById(R.id.product_item);
        View store = rootView.findViewById(R.id.store_item);
        View cart = rootView.findViewById(R.id.community_item);
        View mine = rootView.findViewById(R.id.mine_item);
        collect.setOnClickListener(this);
        store.setOnClickListener(this);
        product.setOnClickListener(this);
        cart.setOnClickListener(this);
        mine.setOnClickListener(this);

        // prefs is created before the region check, so it exists when a tag "1" reply writes the
        // regions into it.
        loadUserInfo();
        prefs = new AppPreferences(getActivity());

        // 地区数据为空或超过7天未同步时重新拉取
        if (prefs.getCityArea().equals("")) {
            loadRegions();
        } else if (daysSinceRegionsSync() > 7) {
            loadRegions();
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public void fail(HttpJSONData info, String tag) {

    }

    private AppPreferences prefs;

    @Override
    public void success(HttpJSONData info, String tag) {
        // Any non-200 reply is ignored for both tags.
        if (info.getStatus() == 200) {
            if (tag.equals("1")) {
                String regions = info.getResult().optString("Regions");
                prefs.setCityArea(regions);
                // The sync time is saved with the regions, so daysSinceRegionsSync counts from
                // this save.
                prefs.setCityAreaTime(System.currentTimeMillis());
            } else if (tag.equals("2")) {
                //购物车数量
                cartCount = info.getResult().optInt("Count");
                updateCartBadge(cartCount);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An id missing from BUTTON_ID_MAP yields null, which showPage ignores.
        showPage(Page.BUTTON_ID_MAP.get(id));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with registration in onStart, so events are still delivered between onStop
        // and onDestroyView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers events to onEvent methods by name and parameter type. A cart change
     * refetches the count from the server.
     */
    public void onEvent(CartChangedEvent event) {
        loadCartCount();
    }

    public void onEvent(CartClearedEvent event) {
        updateCartBadge(0);
    }

    public void onEvent(CartCountEvent event) {
        updateCartBadge(event.getCount());
    }

    /**
     * Other screens ask for a page (for example the empty cart's "去逛逛" asks for SHOP).
     */
    public void onEvent(PageHolder event) {
        showPage(event.getPage());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
        // Logged-out users get a hidden badge instead of a server request.
        if (UserInfoModel.isLogin()) {
            loadCartCount();
        } else {
            //这里处理未登录
            updateCartBadge(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice when onStart runs again before onDestroyView, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        releaseSubscriptions();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // COLLECT is the default tab after restore. If currentPage is still COLLECT on this
        // instance, showPage does nothing.
        showPage(Page.COLLECT);
    }

    /**
     * Each tab ties its button id to the LazyFragment class shown for it.
     */
    public enum Page {
        COLLECT(R.id.collect_item, IndexFragment.class),
        PRODUCT(R.id.product_item, CategoryFragment.class),
        SHOP(R.id.store_item, ShopFragment2.class),
        SHOPCART(R.id.community_item, ShopCartFragment.class),
        MINE(R.id.mine_item, MineFragment.class);

        public static final SparseArray<Page> BUTTON_ID_MAP = new SparseArray<Page>();

        public final int buttonId;
        public final Class<? extends LazyFragment> fragmentClass;

        Page(int buttonId, Class<? extends LazyFragment> fragmentClass) {
            this.buttonId = buttonId;
            this.fragmentClass = fragmentClass;
        }

        static {
            // This runs after all constants and BUTTON_ID_MAP are initialised and builds the
            // reverse lookup used by onClick. If a button id were repeated, the later constant
            // would replace the earlier one.
            for (Page page : values()) {
                BUTTON_ID_MAP.put(page.buttonId, page);
            }
        }
    }
}
