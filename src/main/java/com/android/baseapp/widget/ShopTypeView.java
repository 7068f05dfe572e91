/*
 * Implements a product options sheet for the MeiJiaShopDetailsActivity and optional Dialog passed
 * to bind(). bind() fills in cover, title, stock and price, lists the two option groups and wires
 * their click listeners. Picking a first-group item loads its cover, price and stock into the view
 * and into the shared cart item, and picking a second-group item records its id and name there.
 * The quantity controls and the cart and purchase buttons read that cart item and the picked
 * first-group item. They then either POST an add-to-cart request, answered through success, or
 * open order confirmation. Views are looked up in onFinishInflate, so bind() must come after
 * inflation.
 */
package com.android.baseapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.activity.ConfirmOrderActivity;
import com.android.baseapp.activity.LoginActivity;
import com.android.baseapp.activity.MeiJiaShopDetailsActivity;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.GroupData;
import com.android.baseapp.data.ShopCartInfoItmeData;
import com.android.baseapp.data.ShopGoodsInfoData;
import com.android.baseapp.utils.DataTaskListenerImpl;
import com.android.baseapp.utils.ReturnDataInterface;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.IntentUtil;

import java.util.HashMap;

public class ShopTypeView extends RelativeLayout implements View.OnClickListener, ReturnDataInterface {

    private Button cartButton, purchaseButton;
    /**
     * Shared with the caller through bind() and changed in place as options and quantity change;
     * the purchase and cart paths read their ids and number from it.
     */
    private ShopCartInfoItmeData cartInfo = null;
    private SimpleDraweeView coverImage;
    private TextView titleText, stockText, priceText, optionTitleText, typeTitleText, addNumText, numText, reduceNumText;
    private MyViewGroup optionGroup, typeGroup;
    /**
     * The first-group item last picked in this sheet; it stays null until the user taps one, which
     * blocks both quantity controls.
     */
    private GroupData.ItemsData selectedItem;
    private ShopGoodsInfoData goodsInfo;
    /**
     * Names of the picked items; an empty string means nothing has been picked yet, which the
     * checks below test with equals.
     */
    private String selectedType1Name = "";
    private String selectedType2Name = "";
    private Context context;
    private LinearLayout group2Layout, layoutBottom;
    private ScrollView scrollView;
    private RefreshCallback listener;
    private Dialog dialog;
    private MeiJiaShopDetailsActivity detailsActivity;

    public ShopTypeView(Context context) {
        super(context);
        this.context = context;
    }

    public ShopTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ShopTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.view_shop_type_scrollview);
        group2Layout = (LinearLayout) findViewById(R.id.view_shop_type_grop2_layout);
        layoutBottom = (LinearLayout) findViewById(R.id.ll_botttom);
        cartButton = (Button) findViewById(R.id.view_shop_type_cart_bt);
        purchaseButton = (Button) findViewById(R.id.view_shop_type_purchase_bt);
        coverImage = (SimpleDraweeView) findViewById(R.id.view_shop_type_im);
        titleText = (TextView) findViewById(R.id.view_shop_type_name_tv);
        stockText = (TextView) findViewById(R.id.view_shop_type_stock_tv);
        priceText = (TextView) findViewById(R.id.view_shop_type_price_tv);
        optionTitleText = (TextView) findViewById(R.id.view_shop_type_otitle_tv);
        optionGroup = (MyViewGroup) findViewById(R.id.view_shop_type_o_viewgroup);
        typeTitleText = (TextView) findViewById(R.id.view_shop_type_ttitle_tv);
        typeGroup = (MyViewGroup) findViewById(R.id.view_shop_type_t_viewgroup);
        addNumText = (TextView) findViewById(R.id.view_shop_type_add_num_tv);
        numText = (TextView) findViewById(R.id.view_shop_type_num_tv);
        reduceNumText = (TextView) findViewById(R.id.view_shop_type_reduce_num_tv);
        addNumText.setOnClickListener(this);
        reduceNumText.setOnClickListener(this);
        cartButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        // Greys out the count-lowering control, addNumText, when the layout's starting quantity is
        // 1; that text must parse as an integer. The count-raising control, reduceNumText, always
        // starts enabled.
        if (Integer.parseInt(numText.getText().toString()) == 1) {
            addNumText.setBackgroundResource(R.mipmap.shop_cart_not_add);
            addNumText.setTextColor(Color.parseColor("#e5e5e5"));
        } else {
            addNumText.setBackgroundResource(R.mipmap.shop_cart_reduce);
            addNumText.setTextColor(Color.parseColor("#cccccc"));
        }
        reduceNumText.setBackgroundResource(R.mipmap.shop_cart_add);
        reduceNumText.setTextColor(Color.parseColor("#cccccc"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_shop_type_cart_bt:
                onCartClick();
                break;
            case R.id.view_shop_type_purchase_bt:
                if (!UserInfoModel.isLogin()) {
                    IntentUtil.redirect(context, LoginActivity.class, null);
                    return;
                }
                // The order string is goodsId_type1Id_type2Id_number, with 0 for a group that has
                // no choice. Goods 12 with type1 5, no second group and quantity 3 gives 12_5_0_3.
                // Goods without a first group always order quantity 1.
                String goodsInfo = "";
                if (this.goodsInfo != null) {
                    // With a first group, a first choice is required, and a second one too when
                    // the second group has items; each miss shows the pick-options toast and
                    // stops.
                    if (this.goodsInfo.getCateInfo().getGroup1() != null) {
                        if (cartInfo == null) {
                            Toast.makeText(context, "请选择颜色,分类", Toast.LENGTH_SHORT).show();
                            return;
                        } else if(cartInfo.getType1Id() == null) {
                            Toast.makeText(context, "请选择颜色,分类", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(this.goodsInfo.getCateInfo().getGroup2().getItems() != null){
                            if(cartInfo.getType2Id() == null) {
                                Toast.makeText(context, "请选择颜色,分类", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            goodsInfo = this.goodsInfo.getGoodsId() + "_" + cartInfo.getType1Id() + "_" + cartInfo.getType2Id() + "_" + cartInfo.getNumber();
                        }else{
                            goodsInfo = this.goodsInfo.getGoodsId() + "_" + cartInfo.getType1Id() + "_" + 0 + "_" + cartInfo.getNumber();
                        }
                    }else{
                        goodsInfo = this.goodsInfo.getGoodsId() + "_" + 0 + "_" + 0 + "_" + 1;//没有默认值0
                    }
                    // Opens order confirmation with the built string, then closes the dialog given
                    // to bind, if any.
                    Intent intent = new Intent(context, ConfirmOrderActivity.class);
                    intent.putExtra("goods_info", goodsInfo);
                    context.startActivity(intent);
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                }
                break;
            case R.id.view_shop_type_add_num_tv:
                // This control lowers the count. It needs a second-group pick when that group has
                // items and a first-group pick made in this sheet.
                if(this.goodsInfo.getCateInfo().getGroup2().getItems() != null && selectedType2Name.equals("")){
                    Toast.makeText(context, "请选择颜色,分类", Toast.LENGTH_SHORT).show();
                    return;
                }
                int num = Integer.parseInt(numText.getText().toString().trim());
                if(selectedItem==null){
                    Toast.makeText(context, "请选择颜色,分类", Toast.LENGTH_SHORT).show();
                    return;
                }
                // At 1 the count stays 1. Otherwise it drops by one and is saved into cartInfo,
                // the raising control is re-enabled, and this control greys out again on reaching
                // 1.
                if (num == 1) {
                    numText.setText("1");
                } else {
                    num--;
                    numText.setText(num + "");
                    cartInfo.setNumber(num + "");
                    reduceNumText.setBackgroundResource(R.mipmap.shop_cart_add);
                    reduceNumText.setTextColor(Color.parseColor("#cccccc"));
                    if (num == 1) {
                        addNumText.setBackgroundResource(R.mipmap.shop_cart_not_add);
                        addNumText.setTextColor(Color.parseColor("#e5e5e5"));
                    }
                }
                break;
            case R.id.view_shop_type_reduce_num_tv:
                // This control raises the count, under the same selection checks as the lowering
                // control above.
                if(this.goodsInfo.getCateInfo().getGroup2().getItems() != null && selectedType2Name.equals("")){
                    Toast.makeText(context, "请选择颜色,分类", Toast.LENGTH_SHORT).show();
                    return;
                }
                int num1 = Integer.parseInt(numText.getText().toString().trim());
                if(selectedItem==null){
                    Toast.makeText(context, "请选择颜色,分类", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The count is capped by the picked item's stock, parsed as an integer. With stock
                // 3, going from 2 to 3 is allowed and greys this control, and the next tap only
                // shows the stock-limit toast.
                if (num1 >= Integer.parseInt(selectedItem.getStock())) {
                    Toast.makeText(context, "已达到库存极限", Toast.LENGTH_SHORT).show();
                } else {
                    addNumText.setBackgroundResource(R.mipmap.shop_cart_reduce);
                    addNumText.setTextColor(Color.parseColor("#cccccc"));
                    num1++;
                    numText.setText(num1 + "");
                    cartInfo.setNumber(num1 + "");
                    if (num1 == Integer.parseInt(selectedItem.getStock())) {
                        reduceNumText.setBackgroundResource(R.mipmap.shop_cart_not_reduce);
                        reduceNumText.setTextColor(Color.parseColor("#e5e5e5"));
                    }
                }
                break;
        }
    }

    /**
     * Runs the same selection checks as purchase but sends an add-to-cart request instead. The
     * mode passed to addToCart sets the fields sent: 1 sends both ids, 2 sends only the first, 3
     * sends none with quantity 1. Nothing happens with no goods bound, and a logged-out user is
     * sent to login first.
     */
    private void onCartClick() {
        if (goodsInfo != null) {
            if (!UserInfoModel.isLogin()) {
                IntentUtil.redirect(context, LoginActivity.class, null);
                return;
            }
            if (goodsInfo.getCateInfo().getGroup1() != null) {
                if (cartInfo == null) {
                    Toast.makeText(context, "请选择颜色,分类", Toast.LENGTH_SHORT).show();
                    return;
                } else if (cartInfo.getType1Id() == null) {
                    Toast.makeText(context, "请选择颜色,分类", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (this.goodsInfo.getCateInfo().getGroup2().getItems() != null) {
                    if (cartInfo.getType2Id() == null) {
                        Toast.makeText(context, "请选择颜色,分类", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    addToCart(1);
                } else {
                    addToCart(2);
                }
            } else {
                addToCart(3);
            }
        }
    }

    /**
     * The activity is stored both as the refresh callback and as the context for the request task;
     * the sheet is scrolled back to the top on every bind.
     */
    public void bind(ShopGoodsInfoData data, ShopCartInfoItmeData cartItem, MeiJiaShopDetailsActivity detailsActivity, Dialog dialog) {
        this.listener = detailsActivity;
        this.dialog = dialog;
        this.detailsActivity = detailsActivity ;
        scrollView.scrollTo(0, 0);
        goodsInfo = data;
        this.cartInfo = cartItem;
        // A cart item without a first-group name hides the cart button and turns the purchase
        // button into a non-clickable prompt until the listeners below enable it.
        if (cartInfo.getType1Name() == null) {
            cartButton.setVisibility(GONE);
            purchaseButton.setText("请选择颜色,分类");
            purchaseButton.setBackgroundColor(Color.parseColor("#cc363c"));
            purchaseButton.setClickable(false);
        }else{
            cartButton.setVisibility(VISIBLE);
        }
        coverImage.setImageURI(Uri.parse(data.getCoverVer()));

        // A stock of "0" hides the stock line; the text is filled in regardless.
        if (data.getStockCount().equals("0")) {
            stockText.setVisibility(GONE);
        }
        stockText.setText("库存剩" + data.getStockCount() + "件");

        titleText.setText(data.getTitle());
        // Html.fromHtml turns the &yen entity into the yen sign placed before the price; sale type
        // "1" uses the sale price, and any other value uses the final price.
        if(data.getSaleType().equals("1")){//活动
            priceText.setText(Html.fromHtml("&yen") + data.getSalePrice());
        }else{//非活动
            priceText.setText(Html.fromHtml("&yen") + data.getFinalPrice());
        }

        optionTitleText.setText(data.getCateInfo().getGroup1().getName());
        typeTitleText.setText(data.getCateInfo().getGroup2().getName());

        // Each group receives its items together with the cart item's saved name for that group.
        optionGroup.setItems(data.getCateInfo().getGroup1().getItems(), this.cartInfo.getType1Name());
        // A second group whose items are null hides its whole layout; the purchase, cart and
        // quantity checks treat that same null as "no second group".
        if(data.getCateInfo().getGroup2().getItems() == null){
            group2Layout.setVisibility(GONE);
        }
        typeGroup.setItems(data.getCateInfo().getGroup2().getItems(), this.cartInfo.getType2Name());

        optionGroup.setGroupClickListener(new MyViewGroup.OnGroupClickListener() {
            @Override
            public void onGroupClick(int index, int itemId, String id) {
                // The click index selects from the first group's item list, whose entries are cast
                // to GroupData.ItemsData.
                selectedItem = (GroupData.ItemsData) goodsInfo.getCateInfo().getGroup1().getItems().get(index);
                if (selectedItem != null) {
                    coverImage.setImageURI(Uri.parse(selectedItem.getCover()));
                    cartInfo.setCover(selectedItem.getCover());
                    priceText.setText(Html.fromHtml("&yen") + selectedItem.getPrice());
                    cartInfo.setPrice(selectedItem.getPrice());
                    if (selectedItem.getStock().equals("0")) {
                        stockText.setVisibility(GONE);
                    }
                    stockText.setText("库存剩" + selectedItem.getStock() + "件");
                    cartInfo.setsStock(selectedItem.getStock());
                    // A new first choice resets the quantity to 1 with matching control colours,
                    // copies cover, price and stock into cartInfo, and rebuilds the title from the
                    // item title and both picked names.
                    numText.setText("1");
                    cartInfo.setNumber("1");
                    addNumText.setBackgroundResource(R.mipmap.shop_cart_not_add);
                    addNumText.setTextColor(Color.parseColor("#e5e5e5"));
                    reduceNumText.setBackgroundResource(R.mipmap.shop_cart_add);
                    reduceNumText.setTextColor(Color.parseColor("#cccccc"));
                    selectedType1Name = id;
                    titleText.setText(selectedItem.getTitle() + " " + selectedType1Name + " " + selectedType2Name);
                    cartInfo.setTitle(selectedItem.getTitle());
                    cartInfo.setType1Name(selectedType1Name);
                    cartInfo.setType1Id(itemId + "");
                    // Cart and purchase are enabled only once the selection is complete: at once
                    // when there is no second group, otherwise only if a second item was already
                    // picked.
                    if (goodsInfo.getCateInfo().getGroup2().getItems() == null) {
                        cartButton.setVisibility(VISIBLE);
                        purchaseButton.setText("立即购买");
                        purchaseButton.setBackgroundColor(Color.parseColor("#cc363c"));
                        purchaseButton.setClickable(true);
                    } else {
                        if (!selectedType2Name.equals("")) {
                            cartButton.setVisibility(VISIBLE);
                            purchaseButton.setText("立即购买");
                            purchaseButton.setBackgroundColor(Color.parseColor("#cc363c"));
                            purchaseButton.setClickable(true);
                        }
                    }

                }

            }
        });

        typeGroup.setGroupClickListener(new MyViewGroup.OnGroupClickListener() {
            @Override
            public void onGroupClick(int index, int itemId, String id) {
                // The second pick is always recorded in cartInfo, but the buttons are enabled only
                // if a first-group item was already picked in this sheet; without one, the title
                // uses the goods title instead.
                selectedType2Name = id;
                if (selectedItem != null) {
                    titleText.setText(selectedItem.getTitle() + " " + selectedType1Name + " " + selectedType2Name);
                    cartInfo.setType2Name(selectedType2Name);
                    cartInfo.setType2Id(itemId + "");
                    cartButton.setVisibility(VISIBLE);
                    purchaseButton.setText("立即购买");
                    purchaseButton.setBackgroundColor(Color.parseColor("#cc363c"));
                    purchaseButton.setClickable(true);
                }else{//没有颜色分类
                    cartInfo.setType2Name(selectedType2Name);
                    cartInfo.setType2Id(itemId + "");
                    titleText.setText(goodsInfo.getTitle() + " " + selectedType1Name + " " + selectedType2Name);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // bind() relies on these lookups having run, since it uses the found views straight away.
        initViews();
    }

    private void addToCart(int size){
        // Posts to Center/ShopCart/addShopCart; size chooses the quantity and category ids as
        // described for onCartClick.
        String cartUrl = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/ShopCart/addShopCart", null);
        HashMap params = new HashMap<>();
        params.put("goods_id", goodsInfo.getGoodsId() + "");
        if(size == 1){
            params.put("goods_num", cartInfo.getNumber());
            params.put("cate_id_1", cartInfo.getType1Id());
            params.put("cate_id_2", cartInfo.getType2Id());
        }else if(size == 2){
            params.put("goods_num", cartInfo.getNumber());
            params.put("cate_id_1", cartInfo.getType1Id());
            params.put("cate_id_2", "0");
        }else{
            params.put("goods_num", "1");
            params.put("cate_id_1", "0");
            params.put("cate_id_2", "0");
        }
        // This view, as the ReturnDataInterface, is handed to the listener along with tag "1",
        // which success and fail below receive.
        HttpRequestTask cartTask = new HttpRequestTask().setHttpRequestListener(new DataTaskListenerImpl(detailsActivity, this, "1"));
        TaskUtil.startTask(detailsActivity, null, cartTask, cartUrl, params);
    }

    /**
     * Implemented by the details activity passed to bind(), which is asked to refresh after a
     * successful add-to-cart.
     */
    public interface RefreshCallback {
        public void onRefresh();
    }

    @Override
    public void success(HttpJSONData data, String tag) {
        // Any other status shows the ErrorMsg field from the response result instead of
        // refreshing.
        if(data.getStatus() == 200){//购物车成功
            if (listener != null) {
                listener.onRefresh();
            }
        }else{
            ToastUtil.showToast(data.getResult().optString("ErrorMsg"));
        }
    }

    @Override
    public void fail(HttpJSONData data, String tag) {

    }
}
