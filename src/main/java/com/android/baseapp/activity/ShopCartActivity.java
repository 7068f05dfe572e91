/*
 * Shows the signed-in user's shopping cart with a recommendation grid, and lets the user change
 * counts, pick lines to settle, or switch to an edit mode to pick lines for removal. Every server
 * call goes through TaskUtil with a DataTaskListenerImpl whose tag routes the reply in success:
 * "1" reloads the cart, "2" and "3" apply a count change, and "4" follows a removal. Two selection
 * sets survive reloads: checkedItems for settling and selectedForDelete for removal, and
 * markChosen copies them back onto each freshly parsed list by equals. initToolbar recomputes the
 * count, total and select-all box from the per-line flags after each change. The activity
 * registers on EventBus in onStart, before onResume can post the NotLoggedInEvent that it also
 * receives.
 */
package com.android.baseapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.adapter.ShopGoodsGridAdapter;
import com.android.baseapp.adapter.ShoppingCartAdapter;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.NormalCartData;
import com.android.baseapp.data.ShopCartListData;
import com.android.baseapp.data.ShopGoodsListCate;
import com.android.baseapp.event.EmptyMarkerH;
import com.android.baseapp.event.NotLoggedInEvent;
import com.android.baseapp.event.PageHolder;
import com.android.baseapp.fragment.HomeFragment;
import com.android.baseapp.payment.DecimalCalc;
import com.android.baseapp.refreshview.XRefreshView;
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
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 购物车界面
 *
 */
public class ShopCartActivity extends BaseActivity implements View.OnClickListener, ShoppingCartAdapter.OnCartItemCheckedListener, ShoppingCartAdapter.OnCartActionListener, ReturnDataInterface {

    private TextView editText;
    // 我的购物车数据源
    private List<NormalCartData> cartItems = new ArrayList<>();
    // 猜你喜欢数据源
    private List<ShopGoodsListCate> recommendGoods = new ArrayList<>();
    private ShoppingCartAdapter cartAdapter;//购物车适配器
    private ListViewForScrollView cartListView;
    private CheckBox selectAllBox;
    private TextView settleText;//结算
    private TextView totalPriceText;//结算合计

    //猜你喜欢需要的变量
    private LinearLayout headerLayout;//头部布局
    private ImageView returnImage;//返回图片
    private RelativeLayout bottomBar;// 底部栏
    /**
     * The count view of the tapped row; success casts it to TextView for tags "2" and "3" to show
     * the new count.
     */
    private View clickedView;
    private XRefreshView refreshView;
    private Button jumpMeijiaButton;
    private RelativeLayout loggedLayout;
    private LinearLayout notLoggedLayout;
    private GridViewForScrollView recommendGridView;
    private Button loginButton;
    private LoadingLayout loadingLayout;
    // 全局商品数量的变化标记
    private NormalCartData currentItem;
    // True while a count change waits for its reply; taps are ignored until then.
    private boolean numberChanging;
    // 编辑状态的标记
    private boolean editMode = false;
    // 选中商品的集合
    private List<NormalCartData> checkedItems = new ArrayList<>();
    // 商品总价
    private String totalPrice = "0.00";
    // 商品个数
    private int checkedCount = 0;
    // 删除商品个数
    private int deleteCount = 0;
    // 待删除商品的集合
    private List<NormalCartData> selectedForDelete = new ArrayList<>();
    // 待删除的单个商品
    private NormalCartData pendingDeleteItem;
    /**
     * Sent as the "type" query value. It is "0" until the first logged-in load, after which
     * loadCart switches it to "1"; pull-to-refresh and NotLoggedInEvent set it back to "0".
     */
    private String cartType = "0";
    // 单个商品删除的标记
    private boolean deleteSingle = false;


    // 刷新页面
    public void initViews() {
        // Drops from checkedItems every entry that is also in selectedForDelete, then reloads the
        // cart from the server. Iterator.remove lets the outer loop go on after a removal.
        Iterator<NormalCartData> iterator = checkedItems.iterator();
        while (iterator.hasNext()) {
            NormalCartData normalCartData = iterator.next();
            for (NormalCartData normalCartData1 : selectedForDelete) {
                if (normalCartData.equals(normalCartData1)) {
                    iterator.remove();
                    break;
                }
            }
        }
        loadCartData();
    }

    // 显示我的购物车
    private void showCartList(List<NormalCartData> normalCartDatas) {
        // A non-empty list shows the list, the edit label and the bottom bar and hides the
        // empty-cart header. An empty list does the reverse and resets all selection state and
        // totals.
        if (normalCartDatas.size() > 0) {
            bottomBar.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.GONE);
            cartListView.setVisibility(View.VISIBLE);
            // The adapter is built once, on the list it is handed (cartItems from success). Later
            // reloads refill that same list, so they only need notifyDataSetChanged. Both
            // listeners are set again on each call.
            if (cartAdapter == null) {
                cartAdapter = new ShoppingCartAdapter(this, normalCartDatas);
                cartListView.setAdapter(cartAdapter);
            } else {
                cartAdapter.notifyDataSetChanged();
            }
            cartAdapter.setCheckListener(this);
            cartAdapter.setActionListener(this);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            cartListView.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            resetCart();
        }
        // Recomputed on both branches so the bottom bar matches the new contents.
        initToolbar();
    }

    /**
     * The "type" parameter is read from cartType before loadCart may change it. The first
     * logged-in load therefore sends "0", and later loads send "1".
     */
    private void loadCartData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", cartType);
        loadCart(params);
    }

    //联网获取数据接口
    private void loadCart(HashMap<String, String> params) {
        // Nothing is requested while logged out; the reply arrives in success with tag "1".
        if (UserInfoModel.isLogin()) {
            cartType = "1";
            String url = JiaHeApp.buildUrl(AppConfig.HttpType.GET, "Center/ShopCart/getShopCart", params);
            TaskUtil.startTask(this, null, new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(
                    this, this, "1")), url, null);
        }
    }

    //显示猜你喜欢
    private void showRecommend(List<ShopGoodsListCate> goodsCates) {
        // An empty list leaves the grid and its previous adapter as they were.
        if (!goodsCates.isEmpty()) {
            ShopGoodsGridAdapter gridAdapter = new ShopGoodsGridAdapter(goodsCates, this);
            recommendGridView.setAdapter(gridAdapter);
            recommendGridView.setVisibility(View.VISIBLE);
        }
    }

    // 点击某个商品增加按钮事件
    @Override
    public void onAddClick(int position, View view, boolean isChecked) {
        // The add and reduce handlers record the tapped view and pass tag "2" (add) or "3"
        // (reduce). The same tag also routes the reply.
        clickedView = view;
        changeGoodsNum("2", position);
    }

    // 点击某个商品减少按钮事件
    @Override
    public void onReduceClick(int position, View view, boolean isChecked) {
        clickedView = view;
        changeGoodsNum("3", position);
    }

    private void changeGoodsNum(String tag, int position) {
        // Only one count change may be in flight. success clears numberChanging for tags "2" and
        // "3", and further taps return here until then.
        if (numberChanging) {
            return;
        }
        numberChanging = true;
        currentItem = cartItems.get(position);
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/ShopCart/updateShopCart", null);
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", currentItem.getGoodsId());
        // The request carries the new count, but the local count is not touched until success. For
        // example, purchase number "3" with tag "2" sends goods_num "4", and success then sets "4"
        // on currentItem and on the view.
        int num = Integer.parseInt(currentItem.getPurchaseNumber());
        if (tag.equals("2")) {
            num++;
        } else {
            num--;
        }
        params.put("goods_num", "" + num);
        // getGroup1 and getGroup2 are dereferenced here, so every line passed in must carry both
        // groups.
        params.put("cate_id_1", currentItem.getGroup1().getId());
        params.put("cate_id_2", currentItem.getGroup2().getId());
        HttpRequestTask task = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(this, this, tag));
        TaskUtil.startTask(this, null, task, url, params);
    }

    // 点击某个商品checkbox
    @Override
    public void onItemChecked(NormalCartData normalCartData, boolean isChecked) {
        // Outside edit mode a tick updates checkedItems and the line's settle flag. In edit mode
        // it updates selectedForDelete, and an untick also clears the line's removal flag.
        if (!editMode) {
            if (!isChecked) {
                for (NormalCartData item : checkedItems) {
                    if (item.equals(normalCartData)) {
                        // The break right after remove leaves the for-each loop before its
                        // iterator is used again.
                        checkedItems.remove(item);
                        break;
                    }
                }
            } else {
                checkedItems.add(normalCartData);
            }
            // Lines are matched by equals, and the flag is set on the cartItems entry at the
            // matching index.
            int position = 0;
            for (NormalCartData cartItem : cartItems) {
                if (cartItem.equals(normalCartData)) {
                    cartItems.get(position).setFasleChoosed(isChecked);
                    break;
                }
                position++;
            }
        } else {
            if (isChecked) {
                selectedForDelete.add(normalCartData);
            } else {
                for (NormalCartData cartItem : selectedForDelete) {
                    if (cartItem.equals(normalCartData)) {
                        selectedForDelete.remove(cartItem);
                        break;
                    }
                }
                int position = 0;
                for (NormalCartData item : cartItems) {
                    if (item.equals(normalCartData)) {
                        cartItems.get(position).setTrueChoosed(isChecked);
                        break;
                    }
                    position++;
                }
            }
        }
        // Refresh the rows, then recount the totals and counts from the flags.
        cartAdapter.notifyDataSetChanged();
        initToolbar();
    }

    // 单个商品删除事件
    @Override
    public void onItemLongClick(String goodsId, NormalCartData normalCartData) {
        // deleteSingle tells success for tag "4" to drop only this item from the two selection
        // sets, instead of treating selectedForDelete as the removed batch.
        pendingDeleteItem = normalCartData;
        deleteSingle = true;
        showDeleteConfirm(goodsId);
    }

    // 设置购物车结算或删除按钮和合计信息
    public void initToolbar() {
        // In settle mode, only lines with status "1" and the settle flag set are counted and
        // priced. Each adds its final price times its purchase number (via DecimalCalc, passing 2)
        // to a total restarted at "0.00". For example, lines of 9.90 × 2 and 5.00 × 1 give
        // checkedCount 2 and a total of 24.80.
        if (!editMode) {
            checkedCount = 0;
            totalPrice = "0.00";
            for (int i = 0; i < cartItems.size(); i++) {
                NormalCartData cartData = cartItems.get(i);
                if (cartData.getStatus().equals("1") && cartData.isFasleChoosed()) {
                    checkedCount++;
                    totalPrice = DecimalCalc.add2(totalPrice,
                            DecimalCalc.multiply2(cartData.getFinalPrice(), cartData.getPurchaseNumber(), 2), 2);
                }
            }
            // The box is ticked only when the counted lines equal cartItems.size(), so any entry
            // without status "1" keeps it unticked.
            if (checkedCount == cartItems.size()) {
                selectAllBox.setChecked(true);
            } else {
                selectAllBox.setChecked(false);
            }
            totalPriceText.setText("合计:" + totalPrice);
            settleText.setText("结算(" + checkedCount + ")");
        } else {
            // Edit mode counts lines with the removal flag regardless of status, and the label
            // shows that count.
            deleteCount = 0;
            for (int i = 0; i < cartItems.size(); i++) {
                NormalCartData cartData = cartItems.get(i);
                if (cartData.isTrueChoosed()) {
                    totalPrice = DecimalCalc.add2(totalPrice,
                            DecimalCalc.multiply2(cartData.getFinalPrice(), cartData.getPurchaseNumber(), 2), 2);
                    deleteCount++;
                }
            }
            if (deleteCount == cartItems.size()) {
                selectAllBox.setChecked(true);
            } else {
                selectAllBox.setChecked(false);
            }
            settleText.setText("删除(" + deleteCount + ")");
        }
    }

    // 显示结算信息
    private void showSettleState() {
        // Only the label and the visibility of the total change here; the counts come from the
        // last initToolbar run.
        totalPriceText.setVisibility(View.VISIBLE);
        settleText.setText("结算(" + checkedCount + ")");
    }

    // 显示删除信息
    private void showDeleteState() {
        // The total is hidden while the user picks lines to remove.
        totalPriceText.setVisibility(View.GONE);
        settleText.setText("删除(" + deleteCount + ")");
    }

    // 移除购物车商品事件
    private void deleteGoods(String goodsIdString) {
        // goodsIdString is either one goods id from the long-press handler or the comma-joined
        // string from collectSelected. The reply comes back with tag "4".
        String url = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/ShopCart/delShopCart", null);
        HashMap<String, String> params = new HashMap<>();
        // 待删除商品的标识串
        params.put("goods", goodsIdString);
        TaskUtil.startTask(this, null, new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(
                this, this, "4")), url, params);
    }

    // 确认结算操作
    private void goToConfirmOrder() {
        // Joins each line that has the settle flag as goodsId_group1_group2_number, separated by
        // commas. For example, lines (12,3,5,2) and (7,1,4,1) give "12_3_5_2,7_1_4_1" once the
        // trailing comma is cut.
        boolean selected = false;
        String str = "";
        for (NormalCartData item : cartItems) {
            if (item.isFasleChoosed()) {
                selected = true;
                String goodsId = item.getGoodsId() + "_";
                String group1 = item.getGroup1().getId() + "_";
                String group2 = item.getGroup2().getId() + "_";
                String num = item.getPurchaseNumber() + ",";
                str = str + goodsId + group1 + group2 + num;
            }
        }
        if (selected) {
            Intent intent = new Intent(this, ConfirmOrderActivity.class);
            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
            intent.putExtra("goods_info", str);
            startActivity(intent);
        } else {
            // With no flagged line, the user is asked to pick goods and nothing opens.
            Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
        }
    }

    // 收集checkbox选中的商品
    private String collectSelected() {
        // Rebuilds selectedForDelete from the removal flags and returns goodsId_group1_group2 for
        // each line, each followed by a comma. For example, (12,3,5) and (7,1,4) give
        // "12_3_5,7_1_4,"; the trailing comma is kept.
        selectedForDelete.clear();
        String str = "";
        for (int i = 0; i < cartItems.size(); i++) {
            NormalCartData item = cartItems.get(i);
            if (item.isTrueChoosed()) {
                selectedForDelete.add(item);
                str = str + item.getGoodsId() + "_" + item.getGroup1().getId() + "_" + item.getGroup2().getId() + ",";
            }
        }
        return str;
    }

    // 重置购物车状态
    private void resetCart() {
        // Runs when the cart comes back empty. It leaves edit mode in both the activity and the
        // adapter and puts the bottom bar back to its zero state; checkedItems is kept.
        selectAllBox.setChecked(false);
        selectedForDelete.clear();
        selectedForDelete.clear();
        cartItems.clear();
        editMode = false;
        if (cartAdapter != null) {
            cartAdapter.setEditMode(false);
        }
        totalPrice = "";
        selectedForDelete.clear();
        checkedCount = 0;
        deleteCount = 0;
        totalPriceText.setText("合计:0.00");
        totalPriceText.setVisibility(View.VISIBLE);
        settleText.setText("结算(0)");
        editText.setText("编辑");
    }


    // 判断是否全部选中
    private boolean isAllChosen() {
        // Checks the flag for the current mode; an empty cart counts as all chosen.
        boolean isAllChosen = true;
        for (NormalCartData item : cartItems) {
            if (!editMode) {
                if (!item.isFasleChoosed()) {
                    isAllChosen = false;
                    break;
                }
            } else {
                if (!item.isTrueChoosed()) {
                    isAllChosen = false;
                    break;
                }
            }
        }
        return isAllChosen;
    }

    // 根据已选集合标记商品的选中状态
    private List<NormalCartData> markChosen(List<NormalCartData> datas) {
        // Sets flags on the parsed list in place and returns that same list. Matching is by
        // equals, so a selection survives a reload only if the new object equals the old one. Only
        // the flag for the current mode is restored.
        int index = 0;
        if (!editMode) {
            for (NormalCartData cartOriginItem : datas) {
                for (NormalCartData normalCartData : checkedItems) {
                    if (cartOriginItem.equals(normalCartData)) {
                        datas.get(index).setFasleChoosed(true);
                        break;
                    }
                }
                index++;
            }
        } else {
            for (NormalCartData cartOriginItem : datas) {
                for (NormalCartData itemList : selectedForDelete) {
                    if (cartOriginItem.equals(itemList)) {
                        datas.get(index).setTrueChoosed(true);
                        break;
                    }
                }
                index++;
            }
        }
        return datas;
    }

    // 初始化刷新控件
    private void initRefresh() {
        // Views must be looked up before the refresh listener is set; only pull-down refresh is
        // enabled.
        initViews2();
        refreshView.setPullLoadEnable(false);
        refreshView.setAutoLoadMore(false);
        refreshView.setMoveForHorizontal(true);
        refreshView.setXRefreshViewListener(new XRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull resets cartType to "0" and reloads. stopRefresh runs right away, without
                // waiting for the reply.
                cartType = "0";
                loadCartData();
                refreshView.stopRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more is disabled, so this only marks loading as complete.
                refreshView.setLoadComplete(true);
            }
        });
    }

    // 初始化控件
    private void initViews2() {
        loggedLayout = (RelativeLayout) findViewById(R.id.fragment_shop_cart_logged_relative);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom);
        returnImage = (ImageView) findViewById(R.id.fragment_shopcart_return_im);
        // The loading overlay runs from here until success or a logged-out path stops it.
        loadingLayout.startLoading();
        notLoggedLayout = (LinearLayout) findViewById(R.id.fragment_shop_cart_not_logged_layout);
        loginButton = (Button) findViewById(R.id.fragment_shop_cart_logged_bt);
        jumpMeijiaButton = (Button) findViewById(R.id.fragment_jump_meijia_bt);
        refreshView = (XRefreshView) findViewById(R.id.custom_view);
        headerLayout = (LinearLayout) findViewById(R.id.fragment_shop_cart_header_layout);
        selectAllBox = (CheckBox) findViewById(R.id.ck_all);
        cartListView = (ListViewForScrollView) findViewById(R.id.list_shopping_cart);
        recommendGridView = (GridViewForScrollView) findViewById(R.id.list_recommendshopping_gridview);
        settleText = (TextView) findViewById(R.id.tv_settlement);
        totalPriceText = (TextView) findViewById(R.id.tv_show_price);
        editText = (TextView) findViewById(R.id.bt_header_right);
        // Clicks from these six views all go to onClick, which tells them apart by view id.
        editText.setOnClickListener(this);
        selectAllBox.setOnClickListener(this);
        settleText.setOnClickListener(this);
        jumpMeijiaButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        returnImage.setOnClickListener(this);
        recommendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes recommendGoods, which success replaces only when the server
                // sends a non-empty list.
                Intent intent = new Intent(ShopCartActivity.this, MeiJiaShopDetailsActivity.class);
                intent.putExtra("shopId", recommendGoods.get(position).getGoodsId());
                startActivity(intent);
            }
        });

    }

    // 显示删除对话框
    private void showDeleteConfirm(final String goodsIdString) {
        // Cancel only closes the dialog; confirm sends the removal request for the given id
        // string.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        AlertDialog alertDialog = dialog.create();
        alertDialog.setTitle("操作提示");
        alertDialog.setMessage("您确定要将商品从购物车中移除吗？");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // 实现确定按钮
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 点击确定按钮处理（移除购物车商品）
                deleteGoods(goodsIdString);
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initRefresh, which looks up every view. The cart itself
        // is loaded in onResume, not here.
        setContentView(R.layout.fragment_shopcart);
        hideActionBar();
        setTitleText("购物车");
        initRefresh();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_shop_cart_logged_bt:
                    IntentUtil.redirect(this, LoginActivity.class,null);
                break;
            case R.id.tv_settlement://结算或删除操作
                if (!editMode) {
                    goToConfirmOrder();
                } else {
                    // In edit mode the settle button removes a batch, so deleteSingle is cleared
                    // and the ids are gathered from the removal flags.
                    deleteSingle = false;
                    String goodsId = collectSelected();
                    showDeleteConfirm(goodsId);
                }
                break;
            case R.id.fragment_jump_meijia_bt:
                // Asks EventBus subscribers to switch HomeFragment to its shop page.
                PageHolder pageHolder = new PageHolder();
                pageHolder.setPage(HomeFragment.Page.SHOP);
                EventBus.getDefault().post(pageHolder);
                break;
            case R.id.fragment_shopcart_return_im:
                finish();
                break;
            case R.id.bt_header_right:
                // 点击编辑按钮
                if (cartAdapter == null) {
                    break;
                }
                editMode = !editMode;
                if (editMode) {
                    editText.setText("完成");
                    showDeleteState();
                    cartAdapter.setEditMode(editMode);
                } else {
                    editText.setText("编辑");
                    showSettleState();
                    cartAdapter.setEditMode(editMode);
                }
                // Flags for the newly entered mode are restored from the matching set. Then the
                // select-all box and the bottom bar are recomputed.
                markChosen(cartItems);
                cartAdapter.notifyDataSetChanged();
                if (isAllChosen()) {// 全选按钮全部选中
                    selectAllBox.setChecked(true);
                } else {
                    selectAllBox.setChecked(false);
                }
                initToolbar();// 重新计算合计
                break;
            case R.id.ck_all://全选
                // 全选/反选
                if (!editMode) {
                    if (cartItems.size() != 0) {
                        if (selectAllBox.isChecked()) {
                            // Selecting all rebuilds the set from scratch so no line is added
                            // twice. Clearing removes each cart line and leaves any other entries
                            // in place.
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
                        if (selectAllBox.isChecked()) {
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
                // Recount after either branch so the labels and the select-all box match the
                // flags.
                initToolbar();
                break;
            default:
                break;
        }

    }

    // 成功回调
    @Override
    public void success(HttpJSONData mHttpJSONData, String tag) {
        // The overlay stops on every reply. The count lock is released before the status check, so
        // a non-200 reply also frees it.
        loadingLayout.stopLoading();
        if (tag.equals("2") || tag.equals("3")) {
            numberChanging = false;
        }
        if (mHttpJSONData.getStatus() == 200) {
            // 获取购物车UI信息
            if (tag.equals("1")) {
                // Normal lines come first with their flags restored, then invalid lines. The
                // recommendation list is replaced only when the reply's list is non-empty.
                cartItems.clear();
                ShopCartListData cartListData = JsonUtil.jsonStringToObject(mHttpJSONData.getResult().toString(),
                        ShopCartListData.class);
                if (cartListData != null) {
                    cartItems.addAll(markChosen(cartListData.getNormal()));
                    cartItems.addAll(cartListData.getInvalid());
                    if (!cartListData.getRecommend().isEmpty()) {
                        recommendGoods = cartListData.getRecommend();
                    }
                    showCartList(cartItems);
                    showRecommend(cartListData.getRecommend());
                }
                // 增加购物车
            } else if (tag.equals("2")) {
                // Applies the same +1 that the request sent, to both the stored line and the
                // tapped view.
                int num = Integer.parseInt(currentItem.getPurchaseNumber()) + 1;
                currentItem.setPurchaseNumber("" + num);
                ((TextView) clickedView).setText("" + num);
                cartAdapter.notifyDataSetChanged();
                initToolbar();
                // 减少购物车
            } else if (tag.equals("3")) {
                // Applies the same −1 that the request sent, to both the stored line and the
                // tapped view.
                int num = Integer.parseInt(currentItem.getPurchaseNumber()) - 1;
                currentItem.setPurchaseNumber("" + num);
                ((TextView) clickedView).setText("" + num);
                cartAdapter.notifyDataSetChanged();
                initToolbar();
                // 删除
            } else if (tag.equals("4")) {
                // A single removal drops pendingDeleteItem from both sets. A batch removal drops
                // each removed line from checkedItems and then empties selectedForDelete.
                if (deleteSingle) {
                    for (NormalCartData data : checkedItems) {
                        if (data.equals(pendingDeleteItem)) {
                            checkedItems.remove(data);
                            break;
                        }
                    }
                    for (NormalCartData data : selectedForDelete) {
                        if (data.equals(pendingDeleteItem)) {
                            selectedForDelete.remove(data);
                            break;
                        }
                    }
                } else {
                    for (NormalCartData itemList : selectedForDelete) {
                        for (NormalCartData data : checkedItems) {
                            if (itemList.equals(data)) {
                                checkedItems.remove(data);
                                break;
                            }
                        }
                    }
                    selectedForDelete.clear();
                }
                // initViews then reloads the cart so the removed lines disappear.
                initViews();
            }
        }
    }

    // 失败回调
    @Override
    public void fail(HttpJSONData mHttpJSONData, String tag) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    // 接收事件
    public void onEvent(final NotLoggedInEvent marker) {
        // Shows the logged-out layout. onResume posts this event while logged out, and this
        // activity is one of its subscribers.
        try {
            cartType = "0";
            loadingLayout.stopLoading();
            editText.setVisibility(View.GONE);
            loggedLayout.setVisibility(View.GONE);
            notLoggedLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    public void onEvent(final EmptyMarkerH marker) {
        // Clears only the settle selection; cart lines and their flags stay as they are.
        checkedItems.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads the cart while the user is logged in.
        if (UserInfoModel.isLogin()) {// 以登录
            editText.setVisibility(View.VISIBLE);
            loggedLayout.setVisibility(View.VISIBLE);
            notLoggedLayout.setVisibility(View.GONE);
            recommendGridView.setVisibility(View.VISIBLE);
            loadCartData();
        } else {// 未登录
            loadingLayout.stopLoading();
            editText.setVisibility(View.GONE);
            loggedLayout.setVisibility(View.GONE);
            notLoggedLayout.setVisibility(View.VISIBLE);
            recommendGridView.setVisibility(View.GONE);
            EventBus.getDefault().post(new NotLoggedInEvent());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps a repeated onStart from registering the same instance again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
