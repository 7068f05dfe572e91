/*
 * Shows a list of shop orders, each with its goods list and up to three action buttons whose
 * labels and visibility depend on the numeric order status 0 through 7. Button taps also switch on
 * the status. They either call the listener's onOrderDetailsReady directly, or first ask in a
 * confirmation dialog and call it on OK; the integer passed names the action. Tapping any goods
 * row opens the order detail screen. getView resets text, visibility and click listeners on every
 * call, so a recycled row acts on the order it now shows.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.ShopOrderDetailsActivity;
import com.android.baseapp.callback.ShopOrderDetailsListener;
import com.android.baseapp.data.GoodsInfoData;
import com.android.baseapp.data.ShopOrderDetailsData;
import com.android.baseapp.utils.DialogUtil;
import com.android.baseapp.widget.ListViewForScrollView;

import java.util.List;

/**
 * 订单列表
 */

public class OrderListAdapter extends BaseAdapter {

    /**
     * Kept by reference; after changing it the caller must call notifyDataSetChanged for rows to
     * update.
     */
    private List<ShopOrderDetailsData> orders;
    private Context context;
    /**
     * Receives action codes with their order: 1 call service, 2 cancel, 3 pay, 4 confirm receipt,
     * 5 delete, 6 logistics, 7 review.
     */
    private ShopOrderDetailsListener listener;

    public OrderListAdapter(List<ShopOrderDetailsData> orders, Context context, ShopOrderDetailsListener listener) {
        this.orders = orders;
        this.context = context;
        this.listener = listener;
    }

    /**
     * The OK button dismisses the dialog and then passes the code and order bound at creation to
     * the listener; a null listener makes OK only close the dialog.
     */
    private void showConfirmDialog(String hint_info, String okText, final int code, final ShopOrderDetailsData order) {
        final DialogUtil.RecipeDialog dialog = DialogUtil.createCommonDialog(context, hint_info, "取消", okText);
        dialog.show();
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOrderDetailsReady(code, order);
                }
            }
        });
    }

    private void bindGoodsList(List<GoodsInfoData> goodsInfoData, OrderViewHolder holder, final ShopOrderDetailsData order) {

        // A new goods adapter is made on every bind, and the cast requires the context to be an
        // Activity.
        GoodsConfirmAdapter goodsConfirmAdapter = new GoodsConfirmAdapter(goodsInfoData, (Activity) context);
        holder.goodsListView.setAdapter(goodsConfirmAdapter);
        holder.goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ShopOrderDetailsActivity.class);
                // Every goods row opens the same order's detail screen with its id under
                // "mOderId"; the tapped position is not used.
                intent.putExtra("mOderId", order.getOrderId());
                context.startActivity(intent);
            }
        });
    }

    public void bindOrder(ShopOrderDetailsData order, OrderViewHolder holder) {

        holder.orderNumberView.setText("订单编号：" + order.getOrderId());
        // An empty sub-status hides its view, though its text is still set below; a null
        // sub-status would throw on equals.
        if (order.getOrderStatusSubName().equals("")) {
            holder.statusSubView.setVisibility(View.GONE);
        } else {
            holder.statusSubView.setVisibility(View.VISIBLE);
        }
        holder.statusView.setText(order.getOrderStatusName());
        holder.statusSubView.setText(order.getOrderStatusSubName());
        // For 3 goods this reads "3件商品 合计".
        holder.goodsCountView.setText(order.getGoodsCount() + "件商品 合计");
        // The fromHtml result is a Spanned that the string concatenation turns into plain text
        // before the pay price is appended.
        holder.totalPriceView.setText(Html.fromHtml("&yen") + order.getPayPrice());
        holder.freightView.setText("(含运费" + order.getExpressPrice() + ")");

        bindGoodsList(order.getGoodsCache(), holder, order);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder = null;

        if (convertView == null) {
            holder = new OrderViewHolder();
            // Inflated without a parent, so the layout root's layout parameters are not applied;
            // the holder goes in the tag so reused rows skip the lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.my_order_one_itme, null);
            holder.orderNumberView = (TextView) convertView.findViewById(R.id.adapter_my_order_number_tv);
            holder.statusView = (TextView) convertView.findViewById(R.id.adapter_my_order_state_tv);
            holder.statusSubView = (TextView) convertView.findViewById(R.id.adapter_my_order_state_time_tv);

            holder.goodsListView = (ListViewForScrollView) convertView.findViewById(R.id.adapter_my_order_shop_itme_list);
            holder.goodsCountView = (TextView) convertView.findViewById(R.id.adapter_my_order_shop_count_tv);
            holder.totalPriceView = (TextView) convertView.findViewById(R.id.adapter_my_order_shop_total_tv);
            holder.freightView = (TextView) convertView.findViewById(R.id.adapter_my_order_shop_freight_tv);

            holder.serviceButton = (TextView) convertView.findViewById(R.id.adapter_my_order_shop_service_bt);
            holder.cancelButton = (TextView) convertView.findViewById(R.id.adapter_my_order_shop_cancel_bt);
            holder.paymentButton = (TextView) convertView.findViewById(R.id.adapter_my_order_shop_payment_bt);

            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();//获取持有者
        }

        final ShopOrderDetailsData order = orders.get(position);

        // parseInt throws on a non-numeric status. A status outside 0 to 7 matches no case, so the
        // buttons keep the labels and visibility of whichever order last used this row.
        switch (Integer.parseInt(order.getOrderStatus())) {
            case 0:
                holder.serviceButton.setText("联系客服");
                holder.cancelButton.setText("取消订单");
                holder.paymentButton.setText("立即支付");

                holder.serviceButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.paymentButton.setVisibility(View.VISIBLE);

                break;
            // Status 1 shows only the service button.
            case 1:
                holder.serviceButton.setText("联系客服");

                holder.serviceButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.paymentButton.setVisibility(View.GONE);
                break;
            case 2:
                holder.serviceButton.setText("联系客服");
                holder.cancelButton.setText("查看物流");
                holder.paymentButton.setText("确认收货");

                holder.serviceButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.paymentButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.serviceButton.setText("联系客服");
                holder.cancelButton.setText("查看物流");
                holder.paymentButton.setText(R.string.order_pingjia);

                holder.serviceButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.paymentButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.serviceButton.setText("联系客服");
                holder.cancelButton.setText("查看物流");

                holder.serviceButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.paymentButton.setVisibility(View.GONE);
                break;
            // Status 5 turns the service button into a delete button and hides the other two.
            case 5:
                holder.serviceButton.setText("删除订单");

                holder.serviceButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.paymentButton.setVisibility(View.GONE);
                break;
            case 6:
                holder.serviceButton.setText("联系客服");
                holder.cancelButton.setText("查看物流");

                holder.serviceButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.paymentButton.setVisibility(View.GONE);
                break;
            case 7:
                holder.serviceButton.setText("联系客服");
                holder.cancelButton.setText("查看物流");

                holder.serviceButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.paymentButton.setVisibility(View.GONE);
                break;
        }

        // Fills the order number, status texts, count, totals and goods list after the buttons are
        // set.
        bindOrder(order, holder);

        //联系客服、删除订单
        holder.serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is re-read from the order at tap time. Every status but 5 asks to
                // call customer service and sends code 1; status 5 asks to delete and sends code
                // 5.
                switch (Integer.parseInt(order.getOrderStatus())) {
                    case 0:
                        //联系客服
                        showConfirmDialog("0123 45678900", "呼叫", 1, order);
                        break;
                    case 1:
                        //联系客服
                        showConfirmDialog("0123 45678900", "呼叫", 1, order);
                        break;
                    case 2:
                        //联系客服
                        showConfirmDialog("0123 45678900", "呼叫", 1, order);
                        break;
                    case 3:
                        //联系客服
                        showConfirmDialog("0123 45678900", "呼叫", 1, order);
                        break;
                    case 4:
                        //联系客服
                        showConfirmDialog("0123 45678900", "呼叫", 1, order);
                        break;
                    case 5:
                        //删除订单
                        showConfirmDialog("删除该订单?", "删除", 5, order);
                        break;
                    case 6:
                        //联系客服
                        showConfirmDialog("0123 45678900", "呼叫", 1, order);
                        break;
                    case 7:
                        //联系客服
                        showConfirmDialog("0123 45678900", "呼叫", 1, order);
                        break;
                }
            }
        });

        //取消订单、查看物流
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 0 confirms cancellation and sends code 2; statuses 2, 3, 4, 6 and 7 send
                // code 6 for logistics with no dialog; 1 and 5, whose button is hidden, do
                // nothing.
                switch (Integer.parseInt(order.getOrderStatus())) {
                    case 0:
                        //取消订单
                        showConfirmDialog("确定要取消该订单?", "确定", 2, order);
                        break;
                    case 2:
                        //查看物流
                        if (listener != null) {
                            listener.onOrderDetailsReady(6, order);
                        }
                        break;
                    case 3:
                        //查看物流
                        if (listener != null) {
                            listener.onOrderDetailsReady(6, order);
                        }
                        break;
                    case 4:
                        //查看物流
                        if (listener != null) {
                            listener.onOrderDetailsReady(6, order);
                        }
                        break;
                    case 6:
                        //查看物流
                        if (listener != null) {
                            listener.onOrderDetailsReady(6, order);
                        }
                        break;
                    case 7:
                        //查看物流
                        if (listener != null) {
                            listener.onOrderDetailsReady(6, order);
                        }
                        break;
                }
            }
        });

        //立即支付、确认收货、评价
        holder.paymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses 0 and 1 send code 3 to pay, 2 confirms receipt in a dialog with code 4,
                // and 3 sends code 7 to review; 4 through 7 do nothing.
                switch (Integer.parseInt(order.getOrderStatus())) {
                    case 0:
                        //立即支付
                        if (listener != null) {
                            listener.onOrderDetailsReady(3, order);
                        }
                        break;
                    case 1:
                        //立即支付
                        if (listener != null) {
                            listener.onOrderDetailsReady(3, order);
                        }
                        break;
                    case 2:
                        //确定收货
                        showConfirmDialog("是否确认收货", "确认", 4, order);
                        break;
                    case 3:
                        //评价
                        if (listener != null) {
                            listener.onOrderDetailsReady(7, order);
                        }
                        break;
                }
            }
        });

        return convertView;
    }

    /**
     * Child views of one order row, found once at inflation and reused through the row's tag.
     */
    class OrderViewHolder {
        private TextView orderNumberView;//订单编号
        private TextView statusView;//订单状态
        private TextView statusSubView;//订单状态2

        private ListViewForScrollView goodsListView;//列表
        private TextView goodsCountView;//商品件数
        private TextView totalPriceView;//总价
        private TextView freightView;//运费

        private TextView serviceButton;//客服
        private TextView cancelButton;//查看物流
        private TextView paymentButton;//立即付款
    }
}
