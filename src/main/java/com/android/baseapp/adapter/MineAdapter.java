/*
 * Builds the profile tab as a mixed list whose rows are chosen by item type. Type 2 is a header
 * for signed-out users, type 3 a header bound to the user's own profile with a sign-in action,
 * type 1 a menu entry and type 6 an order-status bar with counts. Types 5 and 4 are plain divider
 * and line rows that need no binding. Header heights are computed once in the constructor from the
 * status bar height plus 130dp. Counts and login state are read from UserInfoModel each time a row
 * binds, and a successful sign-in stores new values there and redraws the whole list.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.activity.LoginActivity;
import com.android.baseapp.activity.MyOrderTabActivity;
import com.android.baseapp.activity.SettingsActivity;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.MineItemData;
import com.android.baseapp.library.BaseViewHolder;
import com.android.baseapp.library.ListItem;
import com.android.baseapp.library.MultiItemAdapter;
import com.android.baseapp.payment.ToastUtil2;
import com.android.baseapp.utils.AppUtil;
import com.android.baseapp.utils.TaskUtil;
import com.android.baseapp.utils.ToastUtil;
import com.android.baseapp.utils.UserInfoModel;
import com.android.baseapp.widget.UserLoginView;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;
import com.zalvonix.commons.util.IntentUtil;
import com.zalvonix.commons.util.PhoneInfoUtil;

import java.util.HashMap;
import java.util.List;

public class MineAdapter extends MultiItemAdapter<ListItem> {

    /**
     * Status bar height in pixels; on API 21 and later it is added to the header height and used
     * as the head row's top margin.
     */
    private int statusBarHeight;
    /**
     * 130dp converted to pixels: the header height without the status bar.
     */
    private int headerHeight;

    public MineAdapter(List<ListItem> data) {
        super(data);
        registerLayout(6, R.layout.adapter_min_order_itme);
        registerLayout(1, R.layout.mine_item_view);
        registerLayout(5, R.layout.divide_view);
        registerLayout(4, R.layout.line_view);
        registerLayout(2, R.layout.mine_loginout_view);
        registerLayout(3, R.layout.mine_login_view);

        // Both values come from the application's static instance rather than a view context, so
        // they are available before the adapter is attached to any view.
        statusBarHeight = AppUtil.getStatusBarHeight(JiaHeApp.instance2);
        headerHeight = PhoneInfoUtil.dip2px(JiaHeApp.instance2, 130);
    }

    @Override
    protected void convert(final BaseViewHolder holder, ListItem dataItem) {
        // Types 4 and 5 match no case: their layouts are static and need nothing bound.
        switch (dataItem.getItemType()) {
            case 1:
                // A type 1 item must be a MineItemData, or the cast throws.
                bindMineItem(holder, (MineItemData) dataItem);
                break;
            case 2:
                bindLoginHead(holder, dataItem);
                break;
            case 3:
                bindUserLogin(holder, dataItem);
                break;
            case 6:
                bindOrderCounts(holder);
                break;
        }
    }

    // 我的订单栏:切换进去对应的tab页
    private void bindOrderCounts(BaseViewHolder holder) {
        // Each of the four badges is hidden when its count is "0" or empty and otherwise shows the
        // count text, so a recycled row never keeps a stale badge.
        if (UserInfoModel.getUserInfo().PrePay.equals("0") || UserInfoModel.getUserInfo().PrePay.equals("")) {
            holder.setVisible(R.id.adapter_min_order_itme_payment_tv, false);
        } else {
            holder.setVisible(R.id.adapter_min_order_itme_payment_tv, true);
            holder.setText(R.id.adapter_min_order_itme_payment_tv, UserInfoModel.getUserInfo().PrePay);
        }
        if (UserInfoModel.getUserInfo().PreShip.equals("0") || UserInfoModel.getUserInfo().PreShip.equals("")) {
            holder.setVisible(R.id.adapter_min_order_itme_goods_tv, false);
        } else {
            holder.setVisible(R.id.adapter_min_order_itme_goods_tv, true);
            holder.setText(R.id.adapter_min_order_itme_goods_tv, UserInfoModel.getUserInfo().PreShip);
        }
        if (UserInfoModel.getUserInfo().Shipped.equals("0") || UserInfoModel.getUserInfo().Shipped.equals("")) {
            holder.setVisible(R.id.adapter_min_order_itme_receipt_tv, false);
        } else {
            holder.setVisible(R.id.adapter_min_order_itme_receipt_tv, true);
            holder.setText(R.id.adapter_min_order_itme_receipt_tv, UserInfoModel.getUserInfo().Shipped);
        }
        if (UserInfoModel.getUserInfo().Finish.equals("0") || UserInfoModel.getUserInfo().Finish.equals("")) {
            holder.setVisible(R.id.adapter_min_order_itme_evaluate_tv, false);
        } else {
            holder.setVisible(R.id.adapter_min_order_itme_evaluate_tv, true);
            holder.setText(R.id.adapter_min_order_itme_evaluate_tv, UserInfoModel.getUserInfo().Finish);
        }
        // The login check runs at click time, not at bind time, so a user who signed in after the
        // row was drawn goes straight to the orders screen. The page extra is 1 for the payment
        // frame, 2 for goods, 3 for receipt and 4 for evaluate.
        holder.getView(R.id.adapter_min_order_itme_payment_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoModel.isLogin()) {
                    IntentUtil.redirect(context, LoginActivity.class, null);
                } else {
                    Intent intent1 = new Intent(context, MyOrderTabActivity.class);
                    intent1.putExtra("page", 1);
                    context.startActivity(intent1);
                }
            }
        });
        holder.getView(R.id.adapter_min_order_itme_goods_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoModel.isLogin()) {
                    IntentUtil.redirect(context, LoginActivity.class, null);
                } else {
                    Intent intent1 = new Intent(context, MyOrderTabActivity.class);
                    intent1.putExtra("page", 2);
                    context.startActivity(intent1);
                }
            }
        });
        holder.getView(R.id.adapter_min_order_itme_receipt_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoModel.isLogin()) {
                    IntentUtil.redirect(context, LoginActivity.class, null);
                } else {
                    Intent intent1 = new Intent(context, MyOrderTabActivity.class);
                    intent1.putExtra("page", 3);
                    context.startActivity(intent1);
                }
            }
        });
        holder.getView(R.id.adapter_min_order_itme_evaluate_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoModel.isLogin()) {
                    IntentUtil.redirect(context, LoginActivity.class, null);
                } else {
                    Intent intent1 = new Intent(context, MyOrderTabActivity.class);
                    intent1.putExtra("page", 4);
                    context.startActivity(intent1);
                }
            }
        });
    }

    private void bindMineItem(BaseViewHolder holder, final MineItemData item) {
        holder.setImageResource(R.id.icon_img, item.getIconRes());
        holder.setText(R.id.content_left_tv, item.getContentLeft());
        // An empty right-hand text hides its view, so a recycled row never shows another entry's
        // value.
        if (TextUtils.isEmpty(item.getContentRight())) {
            holder.setVisible(R.id.content_right_tv, false);
        } else {
            holder.setVisible(R.id.content_right_tv, true);
            holder.setText(R.id.content_right_tv, item.getContentRight());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries without a target class are still clickable but do nothing when tapped.
                if (item.getGotoClass() != null) {
                    IntentUtil.redirect(context, item.getGotoClass(), null);
                }
            }
        });
    }

    private void bindLoginHead(BaseViewHolder holder, ListItem dataItem) {

        // On API 21 and later the header grows by the status bar height, and its inner head row is
        // pushed down by the same amount through a top margin. For example, with a 72px status bar
        // and 130dp at 390px, the item is 462px tall and the head row starts 72px down. Below API
        // 21 the layout keeps its XML sizes.
        if (Build.VERSION.SDK_INT >= 21) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, headerHeight + statusBarHeight);

            holder.itemView.setLayoutParams(layoutParams);

            RelativeLayout headLayout = (RelativeLayout) holder.getView(R.id.login_head_view);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    context
                            .getResources().getDimensionPixelOffset(R.dimen.dip_40));
            lp.setMargins(0, statusBarHeight, 0, 0);
            headLayout.setLayoutParams(lp);
        }

        // In the signed-out header, the login text, the avatar and the notice icon all open
        // LoginActivity; only the settings icon goes elsewhere.
        holder.itemView.findViewById(R.id.login_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.redirect(context, LoginActivity.class, null);
            }
        });
        holder.itemView.findViewById(R.id.avator_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.redirect(context, LoginActivity.class, null);
            }
        });
        holder.getView(R.id.mine_login_view_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(context, SettingsActivity.class);
                context.startActivity(intent1);
            }
        });
        holder.getView(R.id.notice_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.redirect(context, LoginActivity.class, null);
            }
        });
    }

    private void bindUserLogin(BaseViewHolder holder, ListItem dataItem) {
        // The root of the type 3 layout must be a UserLoginView, since holder.itemView is cast to
        // it.
        UserLoginView itemView = (UserLoginView) holder.itemView;
        // Same height and margin adjustment as the signed-out header, except that this head row is
        // 49dp tall instead of 40dp.
        if (Build.VERSION.SDK_INT >= 21) {

            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, headerHeight + statusBarHeight);

            itemView.setLayoutParams(layoutParams);

            RelativeLayout headLayout = itemView.getHeadLayout();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    context
                            .getResources().getDimensionPixelOffset(R.dimen.dip_49));
            lp.setMargins(0, statusBarHeight, 0, 0);
            headLayout.setLayoutParams(lp);
        }

        // The profile view receives the current user info together with a listener that starts the
        // sign-in request.
        itemView.bindOwnProfile(UserInfoModel.getUserInfo(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    /**
     * Sends the sign-in POST with an empty parameter map; the same map goes to the URL builder and
     * to the task.
     */
    private void signIn() {
        HashMap<String, String> params = new HashMap<>();
        String url1 = JiaHeApp.buildUrl(AppConfig.HttpType.POST, "Center/User/sign", params);
        TaskUtil.startTask(null, null, new	HttpRequestTask().setHttpRequestListener(new HttpRequestTask.TaskListener() {

            @Override
            public void success(HttpJSONData json) {
                // Only status 200 counts as success; any other status shows the result's ErrorMsg
                // text and changes no stored state.
                if (json.getStatus() == 200) {
                    UserInfoModel.setIsSign(1);
                    UserInfoModel.setWealth(json.getResult().optInt("Wealth"));
                    // The reward toast needs an Activity, so the context this adapter holds must
                    // be one, or the cast throws.
                    ToastUtil2.showToast((Activity) context, json.getResult().optString("RewardTitle"), json.getResult()
                            .optString("RewardSubTitle"));
                    // Redraws every row, so the profile header and any other row reading
                    // UserInfoModel show the new sign and wealth values.
                    notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(json.getResult().optString("ErrorMsg"));
                }
            }

            @Override
            public void start() {

            }

            @Override
            public void progress(int percent) {

            }

            @Override
            public void cancel(HttpJSONData json) {

            }
        }), url1, params);
    }
}
