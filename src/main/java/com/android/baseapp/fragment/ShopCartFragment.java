/*
 * Shows the signed-in user's shopping cart and a grid of recommended goods. In settlement mode the
 * user ticks items to order; in edit mode the user ticks items to delete; quantities change one
 * step at a time. Every server call goes through DataTaskListenerImpl with an action code, and
 * success() dispatches on it: "1" refills the list, "2" and "3" apply a quantity step, and "4"
 * prunes the selections after a delete and reloads. Two selection lists, checkedItems and
 * selectedForDelete, are mirrored on each item by the fasleChoosed and trueChoosed flags, and
 * updateSummary recomputes counts, price and the select-all box from cartItems after each change.
 * EventBus registration happens in onStart and is released in onDestroyView.
 */
package com.android.baseapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.activity.ConfirmOrderActivity;
import com.android.baseapp.activity.LoginActivity;
import com.android.baseapp.activity.MeiJiaShopDetailsActivity;
import com.android.baseapp.adapter.ShopGoodsGridAdapter;
import com.android.baseapp.adapter.ShoppingCartAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.NormalCartData;
import com.android.baseapp.data.ShopCartListData;
import com.android.baseapp.data.ShopGoodsListCate;
import com.android.baseapp.event.CartChangedEvent;
import com.android.baseapp.event.EmptyMarkerH;
import com.android.baseapp.event.NotLoggedInEvent;
import com.android.baseapp.event.PageHolder;
import com.android.baseapp.payment.DecimalCalc;
import com.android.baseapp.refreshview.XRefreshView;
import com.android.baseapp.utils.AppUtil;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.android.baseapp.widget.GridViewForScrollView;
import com.android.baseapp.widget.ListViewForScrollView;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.JsonUtil;
import com.zalvonix.commons.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ShopCartFragment extends HomeAwareFragment implements View.OnClickListener,
        ShoppingCartAdapter.OnCartItemCheckedListener, ShoppingCartAdapter.OnCartActionListener,
        ReturnDataInterface {

    /**
     * False means settlement mode and true means edit mode; every selection handler, summary and
     * button branches on this flag to pick checkedItems with fasleChoosed or selectedForDelete
     * with trueChoosed.
     */
    private boolean editMode = false;
    private RelativeLayout        loggedLayout;
    private LinearLayout          notLoggedLayout;
    private Button                loginButton;
    private Button                jumpButton;
    private XRefreshView refreshView;
    private LinearLayout headerLayout;
    private CheckBox checkAllBox;
    private ListViewForScrollView cartListView;
    private ShoppingCartAdapter cartAdapter;
    /**
     * Normal items followed by invalid items, as filled by success("1"); the same list object is
     * handed to the adapter on first display, and later loads clear and refill it in place before
     * calling notifyDataSetChanged.
     */
    private List<NormalCartData> cartItems = new ArrayList<NormalCartData>();
    private GridViewForScrollView recommendGridView;
    /**
     * Replaced only when a response carries a non-empty recommend list, so grid clicks index the
     * same list that showRecommendGoods last handed to the grid adapter.
     */
    private List<ShopGoodsListCate> recommendItems = new ArrayList<ShopGoodsListCate>();
    private TextView priceText;
    private TextView settlementButton;
    private TextView headerRightText;

    private RelativeLayout        bottomLayout;
    private LoadingLayout         loadingLayout;
    /**
     * Items ticked for settlement; markChosenItems matches fresh items against it with equals,
     * which is how settlement ticks survive a reload.
     */
    private List<NormalCartData> checkedItems = new ArrayList<NormalCartData>();
    /**
     * Decimal string passed to DecimalCalc; the settlement branch of updateSummary resets it to
     * "0.00" before summing.
     */
    private String totalPrice = "0.00";
    private int checkedCount = 0;
    private int deleteCount = 0;
    /**
     * Items ticked for deletion in edit mode; collectChosenGoods rebuilds it from the trueChoosed
     * flags just before a bulk delete is sent.
     */
    private List<NormalCartData> selectedForDelete = new ArrayList<NormalCartData>();
    /**
     * Sent as the "type" parameter of the cart request; requestCartData sets it to "1" when it
     * sends, and pull-to-refresh or a NotLoggedInEvent sets it back to "0", so only the next
     * request after those sends "0".
     */
    private String queryType = "0";
    /**
     * Tells success("4") which lists to prune: false after a long-press delete of clickedData,
     * true after the delete button removed every ticked item.
     */
    private boolean deleteAllMode = false;
    /**
     * Only one quantity change is tracked. success("2"/"3") writes to the item stored here, so a
     * tap is ignored while numberChanging waits for that reply.
     */
    private NormalCartData currentData;
    /**
     * Quantity view passed by the adapter's add or reduce callback; success("2"/"3") casts it to
     * TextView and writes the confirmed count into it.
     */
    private View              clickedItemView;
    /**
     * Set when a quantity request is sent and cleared in success for codes "2" and "3"; while it
     * is true, updateGoodsNumber returns at once.
     */
    private boolean numberChanging;
    /**
     * Item of the last long-press, removed from both selection lists once its single delete
     * succeeds.
     */
    private NormalCartData      clickedData;

    /**
     * Copies the ticks of the current mode onto freshly parsed items by equals: checkedItems sets
     * fasleChoosed, selectedForDelete sets trueChoosed. It only ever sets flags to true and never
     * clears one, and it returns the same list it was given. Example: checkedItems holds item A,
     * and a reload returns A and B; A gets fasleChoosed true and B keeps its parsed value.
     */
    private List<NormalCartData> markChosenItems(List<NormalCartData> dataList) {
        if (!editMode) {
            int s = 0;
            for (NormalCartData ss : dataList) {
                boolean cc = false;
                for (NormalCartData ck : checkedItems) {
                    if (ss.equals(ck)) {
                        cc = true;
                        break;
                    }
                }
                if (cc) {
                    // s counts the loop position, so dataList.get(s) is the same element as ss.
                    dataList.get(s).setFasleChoosed(true);
                }
                s++;
            }
        } else {
            int s = 0;
            for (NormalCartData ss : dataList) {
                boolean cc = false;
                for (NormalCartData ck : selectedForDelete) {
                    if (ss.equals(ck)) {
                        cc = true;
                        break;
                    }
                }
                if (cc) {
                    dataList.get(s).setTrueChoosed(true);
                }
                s++;
            }
        }
        return dataList;
    }

    /**
     * Asks for confirmation before a single-item delete; the negative button does nothing, and the
     * positive button calls deleteGoods, whose reply arrives in success("4").
     */
    private void showDeleteConfirm(final String goodsId) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle("操作提示");
        dialog.setMessage("您确定要将商品从购物车中移除吗？");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteGoods(goodsId);
            }
        });
        dialog.show();
    }

    /**
     * Sends the target count, not the step: type "2" adds one and any other type subtracts one.
     * The local count is left as it is until success confirms. Example: purchase number "3" with
     * type "3" sends goods_num "2", and the item keeps 3 until success("3") decrements
     * currentData.
     */
    private void updateGoodsNumber(String type, int position) {
        // Only one quantity request may be in flight, because currentData and clickedItemView hold
        // a single item for the reply.
        if (numberChanging) {
            return;
        }
        numberChanging = true;
        currentData = cartItems.get(position);
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/ShopCart/updateShopCart", null);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("goods_id", currentData.getGoodsId());
        // The purchase number is stored as a string; a value that is not numeric makes parseInt
        // throw a NumberFormatException here.
        int count = Integer.parseInt(currentData.getPurchaseNumber());
        if (type.equals("2"))
            count++;
        else
            count--;

        param.put("goods_num", "" + count);
        // Both group ids travel with the goods id, the same triple used in the order string and
        // the delete string.
        param.put("cate_id_1", currentData.getGroup1().getId());
        param.put("cate_id_2", currentData.getGroup2().getId());

        HttpRequestTask task = new HttpRequestTask()
                .setHttpRequestListener(new DataTaskListenerImpl(getActivity(), this, type));
        TaskUtil.startTask(getActivity(), null, task, url, param);
    }

    /**
     * Does nothing when the user is not logged in. The parameters are built into the GET url, and
     * the task itself is started with no parameter map; the reply comes back as code "1".
     */
    private void requestCartData(HashMap<String, String> params) {
        if (UserInfoModel.isLogin()) {
            queryType = "1";
            String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Center/ShopCart/getShopCart", params);
            HttpRequestTask task = new HttpRequestTask()
                    .setHttpRequestListener(new DataTaskListenerImpl(getActivity(), this, "1"));
            TaskUtil.startTask(getActivity(), null, task, url, null);
        }
    }

    /**
     * goodsId is either the id passed by a long-press or the comma-joined list from
     * collectChosenGoods; the reply comes back as code "4".
     */
    private void deleteGoods(String goodsId) {
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/ShopCart/delShopCart", null);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("goods", goodsId);
        HttpRequestTask task = new HttpRequestTask()
                .setHttpRequestListener(new DataTaskListenerImpl(getActivity(), this, "4"));
        TaskUtil.startTask(getActivity(), null, task, url, param);
    }

    /**
     * An empty list leaves the grid as it was; otherwise a new adapter is built on each call and
     * the grid is shown.
     */
    private void showRecommendGoods(List<ShopGoodsListCate> data) {
        if (!data.isEmpty()) {
            ShopGoodsGridAdapter _adapter = new ShopGoodsGridAdapter(data, getActivity());
            recommendGridView.setAdapter(_adapter);
            recommendGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty cart shows the empty header, hides the list, the edit button and the bottom bar,
     * and resets all state, including leaving edit mode. A non-empty cart creates the adapter once
     * and only notifies it afterwards; the listeners are attached again on each call. Both paths
     * end in updateSummary.
     */
    private void updateCartView(List<NormalCartData> data) {
        if (data.size() <= 0) {
            headerLayout.setVisibility(View.VISIBLE);
            cartListView.setVisibility(View.GONE);
            headerRightText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            resetState();
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            headerRightText.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.GONE);
            cartListView.setVisibility(View.VISIBLE);
            if (cartAdapter == null) {
                cartAdapter = new ShoppingCartAdapter(this.getActivity(), data);
                cartListView.setAdapter(cartAdapter);
            } else {
                cartAdapter.notifyDataSetChanged();
            }
            cartAdapter.setCheckListener(this);
            cartAdapter.setActionListener(this);
        }
        updateSummary();
    }

    private void loadCart() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", queryType);
        requestCartData(param);
    }

    /**
     * Binds the views, starts the loading spinner, and routes the header, select-all, settlement,
     * jump and login buttons to onClick. The spinner is stopped by success or by the not-logged-in
     * paths.
     */
    private void initViews3() {
        loggedLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_shop_cart_logged_relative);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_frame);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bottom);
        loadingLayout.startLoading();
        notLoggedLayout = (LinearLayout) rootView.findViewById(R.id.fragment_shop_cart_not_logged_layout);
        loginButton = (Button) rootView.findViewById(R.id.fragment_shop_cart_logged_bt);
        jumpButton = (Button) rootView.findViewById(R.id.fragment_jump_meijia_bt);
        refreshView = (XRefreshView) rootView.findViewById(R.id.custom_view);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.fragment_shop_cart_header_layout);
        checkAllBox = (CheckBox) rootView.findViewById(R.id.ck_all);
        cartListView = (ListViewForScrollView) rootView.findViewById(R.id.list_shopping_cart);
        recommendGridView = (GridViewForScrollView) rootView.findViewById(R.id.list_recommendshopping_gridview);
        settlementButton = (TextView) rootView.findViewById(R.id.tv_settlement);
        priceText = (TextView) rootView.findViewById(R.id.tv_show_price);
        headerRightText = (TextView) rootView.findViewById(R.id.bt_header_right);
        headerRightText.setOnClickListener(this);
        checkAllBox.setOnClickListener(this);
        settlementButton.setOnClickListener(this);
        jumpButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        recommendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MeiJiaShopDetailsActivity.class);
                // position indexes recommendItems, which lines up with the grid because success
                // assigns both from the same response whenever the recommend list is non-empty.
                intent.putExtra("shopId", recommendItems.get(position).getGoodsId());
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Restores the settlement label from checkedCount as set by the last updateSummary, and shows
     * the price.
     */
    private void showSettlementMode() {
        priceText.setVisibility(View.VISIBLE);
        settlementButton.setText("结算(" + checkedCount + ")");
    }
    /**
     * Shows the delete label with deleteCount and hides the price, since a total is not shown
     * while deleting.
     */
    private void showDeleteMode() {
        priceText.setVisibility(View.GONE);
        settlementButton.setText("删除(" + deleteCount + ")");
    }
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopcart, container, false);
    }

    /**
     * Records the quantity view for the reply and asks for one more unit of the item at this
     * position.
     */
    @Override
    public void onAddClick(int position, View view, boolean change) {
        clickedItemView = view;
        updateGoodsNumber("2", position);
    }

    @Override
    protected void loadData2() {
    }

    /**
     * Keeps the mode's list and the item flags in step with a tick. In settlement mode both
     * ticking and unticking set fasleChoosed on the matching cart item. In edit mode only
     * unticking writes trueChoosed back; ticking only appends to selectedForDelete.
     */
    @Override
    public void onItemChecked(NormalCartData data, boolean selected) {
        if (!editMode) {
            if (!selected) {
                for (NormalCartData mm : checkedItems) {
                    if (mm.equals(data)) {
                        // Breaking right after remove ends the for-each loop before its iterator
                        // is advanced over the changed list.
                        checkedItems.remove(mm);
                        break;
                    }
                }
            } else {
                checkedItems.add(data);
            }
            int s = 0;
            for (NormalCartData ss : cartItems) {
                if (ss.equals(data)) {
                    cartItems.get(s).setFasleChoosed(selected);
                    break;
                }
                s++;
            }
        } else {
            if (!selected) {
                for (NormalCartData mm : selectedForDelete) {
                    if (mm.equals(data)) {
                        selectedForDelete.remove(mm);
                        break;
                    }
                }
                int s = 0;
                for (NormalCartData ss : cartItems) {
                    if (ss.equals(data)) {
                        cartItems.get(s).setTrueChoosed(selected);
                        break;
                    }
                    s++;
                }
            } else {
                selectedForDelete.add(data);
            }
        }
        cartAdapter.notifyDataSetChanged();
        updateSummary();
    }

    @Override
    public void onItemLongClick(String id, NormalCartData data) {
        clickedData = data;
        deleteAllMode = false;
        showDeleteConfirm(id);
    }

    @Override
    public void onReduceClick(int position, View view, boolean change) {
        clickedItemView = view;
        updateGoodsNumber("3", position);
    }

    /**
     * On API 21 and above, status_view is shown and sized to the status-bar height. The refresh
     * view is then set up for pull-to-refresh only.
     */
    @Override
    protected void initViews() {
        super.initViews();

        if (Build.VERSION.SDK_INT >= 21) {
        int statusHeight = AppUtil.getStatusBarHeight(getContext());
        LinearLayout.LayoutParams statusLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                statusHeight);
            rootView.findViewById(R.id.status_view).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.status_view).setLayoutParams(statusLayoutParams);
        }
        initViews3();
        refreshView.setPullLoadEnable(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setMoveForHorizontal(true);
        refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {

            // pull-to-refresh: reload the cart
            @Override
            public void onRefresh(boolean flag) {
                // Refresh sends type "0" once; stopRefresh runs at once, without waiting for the
                // reply.
                queryType = "0";
                loadCart();
                refreshView.stopRefresh();
            }

            // load more is disabled, finish at once
            @Override
            public void onLoadMore(boolean flag) {
                // Pull-up loading is disabled above, so any load-more call finishes immediately.
                refreshView.setLoadComplete(true);
            }
        });
    }

    /**
     * Recomputes the bottom bar from the flags in cartItems. In settlement mode it counts items
     * with status "1" and fasleChoosed, and sums finalPrice times purchaseNumber at scale 2.
     * Example: ticked items priced 12.50 x 2 and 3.00 x 1 give 25.00 + 3.00 = "28.00" and "结算(2)".
     * The select-all box is checked only when the count equals the size of cartItems, which
     * includes items of any status.
     */
    public void updateSummary() {
        if (!editMode) {
            checkedCount = 0;
            totalPrice = "0.00";
            for (int i = 0; i < cartItems.size(); i++) {
                NormalCartData cart = cartItems.get(i);
                if (cart.getStatus().equals("1")) {
                    if (cart.isFasleChoosed()) {
                        checkedCount++;
                        totalPrice = DecimalCalc.add2(totalPrice, DecimalCalc.multiply2(cart.getFinalPrice(), cart.getPurchaseNumber(), 2), 2);
                    }

                }
            }
            if (checkedCount == cartItems.size()) {
                checkAllBox.setChecked(true);
            } else {
                checkAllBox.setChecked(false);
            }
            priceText.setText("合计:" + totalPrice);
            settlementButton.setText("结算(" + checkedCount + ")");
        } else {
            // In edit mode it counts trueChoosed items of any status; the price label is hidden by
            // showDeleteMode while in this mode.
            deleteCount = 0;
            for (int i = 0; i < cartItems.size(); i++) {
                NormalCartData cart = cartItems.get(i);
                if (cart.isTrueChoosed()) {
                    totalPrice = DecimalCalc.add2(totalPrice, DecimalCalc.multiply2(cart.getFinalPrice(), cart.getPurchaseNumber(), 2), 2);
                    deleteCount++;
                }

            }
            if (deleteCount == cartItems.size()) {
                checkAllBox.setChecked(true);
            } else {
                checkAllBox.setChecked(false);
            }
            priceText.setText("合计:" + totalPrice);
            settlementButton.setText("删除(" + deleteCount + ")");
        }

    }

    public void reload() {
        loadCart();
    }

    /**
     * Dispatches the header edit toggle, select-all, the settlement or delete button, login, and
     * the jump to the shop page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_header_right:
                // Before any cart has been displayed there is no adapter, so the toggle is
                // ignored.
                if (cartAdapter == null) {
                    break;
                }
                editMode = !editMode;
                if (editMode) {
                    headerRightText.setText("完成");
                    showDeleteMode();
                    cartAdapter.setEditMode(editMode);
                } else {
                    headerRightText.setText("编辑");
                    showSettlementMode();
                    cartAdapter.setEditMode(editMode);
                }
                // After switching modes, flags from the new mode's list are applied again to the
                // current items before the adapter redraws and the select-all box is synced.
                markChosenItems(cartItems);
                cartAdapter.notifyDataSetChanged();
                if (isAllChosen()) {
                    checkAllBox.setChecked(true);
                } else {
                    checkAllBox.setChecked(false);
                }
                updateSummary();
                break;
            case R.id.ck_all:
                if (!editMode) {
                    if (cartItems.size() != 0) {
                        // Reads the box's state after the click. Checking clears the list first so
                        // that no item is added twice; unchecking removes each item and clears its
                        // flag.
                        if (checkAllBox.isChecked()) {
                            checkedItems.clear();
                            for (int i = 0; i < cartItems.size(); i++) {
                                cartItems.get(i).setFasleChoosed(true);
                                checkedItems.add(cartItems.get(i));
                            }
                            cartAdapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < cartItems.size(); i++) {
                                cartItems.get(i).setFasleChoosed(false);
                                checkedItems.remove(cartItems.get(i));
                            }
                            cartAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (cartItems.size() != 0) {
                        if (checkAllBox.isChecked()) {
                            selectedForDelete.clear();
                            for (int i = 0; i < cartItems.size(); i++) {
                                cartItems.get(i).setTrueChoosed(true);
                                selectedForDelete.add(cartItems.get(i));
                            }
                            cartAdapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < cartItems.size(); i++) {
                                cartItems.get(i).setTrueChoosed(false);
                                selectedForDelete.remove(cartItems.get(i));
                            }
                            cartAdapter.notifyDataSetChanged();
                        }
                    }
                }
                updateSummary();
                break;
            case R.id.tv_settlement:
                // Settlement mode opens the order screen; edit mode sends a single delete for
                // every trueChoosed item.
                if (!editMode) {
                    goToConfirmOrder();
                } else {
                    deleteAllMode = true;
                    deleteGoods(collectChosenGoods());
                }
                break;
            case R.id.fragment_shop_cart_logged_bt:
                IntentUtil.redirect(getActivity(), LoginActivity.class, null);
                break;
            case R.id.fragment_jump_meijia_bt:
                // Posts a PageHolder set to HomeFragment.Page.SHOP over EventBus.
                PageHolder p = new PageHolder();
                p.setPage(HomeFragment.Page.SHOP);
                EventBus.getDefault().post(p);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the logged-out layout and makes the next load send type "0". onResume posts this same
     * event, and this fragment is registered by then, so it receives its own post; any exception
     * raised here is swallowed.
     */
    public void onEvent(NotLoggedInEvent e) {
        try {
            queryType = "0";
            if (loadingLayout != null) {
                loadingLayout.stopLoading();
            }
            headerRightText.setVisibility(View.GONE);
            loggedLayout.setVisibility(View.GONE);
            notLoggedLayout.setVisibility(View.VISIBLE);
        } catch (Exception ex) {

        }

    }

    public void onEvent(EmptyMarkerH e) {
        // Clears only the settlement ticks; the delete selection and the item flags are left
        // unchanged.
        checkedItems.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment becomes visible again.
        if (!hidden) {
            loadCart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-in user gets the cart layout, and the cart is loaded if the fragment is
        // visible. Otherwise the spinner stops, the logged-out layout shows, and a
        // NotLoggedInEvent is posted.
        if (UserInfoModel.isLogin()) {
            headerRightText.setVisibility(View.VISIBLE);
            loggedLayout.setVisibility(View.VISIBLE);
            notLoggedLayout.setVisibility(View.GONE);
            recommendGridView.setVisibility(View.VISIBLE);
            if (!isHidden()) {
                loadCart();
            }
        } else {
            if (loadingLayout != null) {
                loadingLayout.stopLoading();
            }
            headerRightText.setVisibility(View.GONE);
            loggedLayout.setVisibility(View.GONE);
            notLoggedLayout.setVisibility(View.VISIBLE);
            recommendGridView.setVisibility(View.GONE);
            EventBus.getDefault().post(new NotLoggedInEvent());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run again while the view still exists, and unregistering happens only in
        // onDestroyView, so the isRegistered check keeps this from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void success(HttpJSONData data, String actionMode) {
        // The spinner is stopped for every action code. numberChanging is cleared for "2" and "3"
        // before the status is checked, so a non-200 quantity reply also frees the next tap.
        if (loadingLayout != null) {
            loadingLayout.stopLoading();
        }
        if (actionMode.equals("2") || actionMode.equals("3")) {
            numberChanging = false;
        }
        if (data.getStatus() == 200) {
            if (actionMode.equals("1")) {
                // Code "1" clears and refills the cart in place, normal items first and then
                // invalid ones, each run through markChosenItems. A null parse leaves the cart
                // empty without touching the views.
                cartItems.clear();
                ShopCartListData dataList = JsonUtil.jsonStringToObject(data.getResult().toString(),
                        ShopCartListData.class);
                if (dataList != null) {
                    cartItems.addAll(markChosenItems(dataList.getNormal()));
                    cartItems.addAll(markChosenItems(dataList.getInvalid()));
                    if (!dataList.getRecommend().isEmpty()) {
                        recommendItems = dataList.getRecommend();
                    }
                    updateCartView(cartItems);
                    showRecommendGoods(dataList.getRecommend());
                }
            } else if (actionMode.equals("2")) {
                // The server accepted the new count, so the local count moves by one, the tapped
                // view shows it, and the totals are recomputed.
                int current = Integer.parseInt(currentData.getPurchaseNumber());
                current++;
                currentData.setPurchaseNumber("" + current);
                ((TextView) clickedItemView).setText("" + current);
                cartAdapter.notifyDataSetChanged();
                updateSummary();
            } else if (actionMode.equals("3")) {
                int current = Integer.parseInt(currentData.getPurchaseNumber());
                current--;
                currentData.setPurchaseNumber("" + current);
                ((TextView) clickedItemView).setText("" + current);
                cartAdapter.notifyDataSetChanged();
                updateSummary();
            } else if (actionMode.equals("4")) {
                try {
                    // A single delete removes clickedData from both lists. A bulk delete removes
                    // from checkedItems every item that was in selectedForDelete and then empties
                    // selectedForDelete.
                    if (!deleteAllMode) {
                        for (NormalCartData data1 : checkedItems) {
                            if (data1.equals(clickedData)) {
                                checkedItems.remove(data1);
                            }
                        }
                        for (NormalCartData data1 : selectedForDelete) {
                            if (data1.equals(clickedData)) {
                                selectedForDelete.remove(data1);
                            }
                        }

                    } else {
                        for (NormalCartData data1 : selectedForDelete) {
                            for (NormalCartData cc : checkedItems) {
                                if (data1.equals(cc)) {
                                    checkedItems.remove(cc);
                                }
                            }
                        }
                        selectedForDelete.clear();
                    }
                } catch (Exception ex) {

                }

                // After either kind of delete the cart is fetched again and a CartChangedEvent is
                // posted.
                reload();
                EventBus.getDefault().post(new CartChangedEvent());
            }

        }

    }

    @Override
    public void fail(HttpJSONData data, String actionMode) {

    }

    /**
     * Builds "goodsId_group1_group2_count" for each item with fasleChoosed set, whatever its
     * status, joined by commas, and strips the last comma. Example: two items give
     * "11_2_5_1,14_3_7_2". If no item is ticked, a toast is shown instead.
     */
    private void goToConfirmOrder() {
        String buyGoods = "";
        boolean canBuy = false;
        for (NormalCartData nn : cartItems) {
            if (nn.isFasleChoosed()) {
                String goods = nn.getGoodsId() + "_";
                String fashion = nn.getGroup1().getId() + "_";
                String color = nn.getGroup2().getId() + "_";
                String num = nn.getPurchaseNumber() + ",";
                buyGoods += goods + fashion + color + num;
                canBuy = true;
            }
        }
        if (canBuy) {
            Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
            intent.putExtra("goods_info", buyGoods.endsWith(",") ? buyGoods.substring(0,buyGoods.length() - 1) : buyGoods);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "请选择商品", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the flag of the current mode on every item; an empty cart returns true.
     */
    private boolean isAllChosen() {
        boolean result = true;
        if (!editMode) {
            for (NormalCartData mm : cartItems) {
                if (!mm.isFasleChoosed()) {
                    result = false;
                    break;
                }
            }
        } else {
            for (NormalCartData mm : cartItems) {
                if (!mm.isTrueChoosed()) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Rebuilds selectedForDelete from the trueChoosed flags and returns "goodsId_group1_group2,"
     * for each one, with no count; the trailing comma is kept. Example: one item gives "11_2_5,".
     */
    private String collectChosenGoods() {
        String result = "";
        selectedForDelete.clear();
        for (int i=0;i<cartItems.size();i++) {
            NormalCartData mm = cartItems.get(i);
            if (mm.isTrueChoosed()) {
                selectedForDelete.add(mm);
                result += mm.getGoodsId() + "_" + mm.getGroup1().getId() + "_" +
                       mm.getGroup2().getId() + ",";
            }
        }
        return result;
    }

    /**
     * Returns to settlement mode with zero counts and empties cartItems and selectedForDelete.
     * checkedItems is not touched here, so settlement ticks can be applied again if the same items
     * come back.
     */
    private void resetState() {
        checkAllBox.setChecked(false);
        selectedForDelete.clear();
        selectedForDelete.clear();
        cartItems.clear();
        editMode = false;
        if (cartAdapter != null) {
            cartAdapter.setEditMode(false);
        }
        // totalPrice is left empty while the label shows 0.00; the next settlement summary resets
        // it to "0.00" before adding.
        totalPrice = "";
        selectedForDelete.clear();
        checkedCount = 0;
        deleteCount = 0;
        priceText.setText("合计:" + "0.00");
        priceText.setVisibility(View.VISIBLE);
        settlementButton.setText("结算(0)");
        headerRightText.setText("编辑");
    }
}
