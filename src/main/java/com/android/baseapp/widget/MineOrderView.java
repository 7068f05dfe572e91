/*
 * Shows the signed-in user's order counts in four status slots plus an all-orders link, and opens
 * the order tab screen with a matching page value when tapped. refreshCounts reads the counts from
 * UserInfoModel, toggles each badge and installs the click listeners. The views it uses are found
 * in onFinishInflate, so it must run after inflation. Every tap first checks login and sends a
 * logged-out user to the login screen instead of the order list.
 */
package com.android.baseapp.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.LoginActivity;
import com.android.baseapp.activity.MyOrderTabActivity;
import com.android.baseapp.utils.UserInfoModel;
import com.zalvonix.commons.util.IntentUtil;

/**
 * 个人中心-我的订单
 *
 */

public class MineOrderView extends LinearLayout {

    /**
     * Kept so the click listeners can start activities from this view's context.
     */
    private Context context;
    //待付款
    private FrameLayout paymentFrame;
    //待发货
    private FrameLayout goodsFrame;
    //待收货
    private FrameLayout receiptFrame;
    //待评价
    private FrameLayout evaluateFrame;

    //待付款
    private TextView paymentText;
    //待发货
    private TextView goodsText;
    //待收货
    private TextView receiptText;
    //待评价
    private TextView evaluateText;

    //全部订单
    private TextView allOrderText;

    public MineOrderView(Context context) {
        super(context);
        this.context = context;
    }

    public MineOrderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MineOrderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * 更新数据
     */
    public void refreshCounts() {

        // Each count is shown as the raw string from the user info; a value of "0" or an empty
        // string hides the badge with GONE, so it takes no space. For example PrePay "3" shows 3,
        // while PrePay "0" hides the payment badge. The same rule repeats for PreShip, Shipped and
        // Finish.
        if (UserInfoModel.getUserInfo().PrePay.equals("0")||(UserInfoModel.getUserInfo().PrePay.equals(""))){
            paymentText.setVisibility(View.GONE);
        }else {
            paymentText.setVisibility(View.VISIBLE);
            paymentText.setText(UserInfoModel.getUserInfo().PrePay);
        }

        if (UserInfoModel.getUserInfo().PreShip.equals("0")||(UserInfoModel.getUserInfo().PreShip.equals(""))){
            goodsText.setVisibility(View.GONE);
        }else {
            goodsText.setVisibility(View.VISIBLE);
            goodsText.setText(UserInfoModel.getUserInfo().PreShip);
        }

        if (UserInfoModel.getUserInfo().Shipped.equals("0")||(UserInfoModel.getUserInfo().Shipped.equals(""))){
            receiptText.setVisibility(View.GONE);
        }else {
            receiptText.setVisibility(View.VISIBLE);
            receiptText.setText(UserInfoModel.getUserInfo().Shipped);
        }

        if (UserInfoModel.getUserInfo().Finish.equals("0")||(UserInfoModel.getUserInfo().Finish.equals(""))){
            evaluateText.setVisibility(View.GONE);
        }else {
            evaluateText.setVisibility(View.VISIBLE);
            evaluateText.setText(UserInfoModel.getUserInfo().Finish);
        }

        // Listeners are set here rather than in onFinishInflate, so every refresh replaces the
        // previous ones instead of adding more, and until the first refresh the slots do not
        // respond to taps.
        paymentFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoModel.isLogin()) {
                    // Logged-out taps go to the login screen with no extras, so the requested page
                    // is not passed along.
                    IntentUtil.redirect(context, LoginActivity.class, null);
                } else {
                    Intent intent = new Intent(context, MyOrderTabActivity.class);
                    // Each slot passes its own page value: 1 here, then 2, 3 and 4 for the goods,
                    // receipt and evaluate slots.
                    intent.putExtra("page", 1);
                    context.startActivity(intent);
                }
            }
        });


        goodsFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoModel.isLogin()) {
                    IntentUtil.redirect(context, LoginActivity.class, null);
                } else {
                    Intent intent = new Intent(context, MyOrderTabActivity.class);
                    intent.putExtra("page", 2);
                    context.startActivity(intent);
                }
            }
        });

        receiptFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoModel.isLogin()) {
                    IntentUtil.redirect(context, LoginActivity.class, null);
                } else {
                    Intent intent = new Intent(context, MyOrderTabActivity.class);
                    intent.putExtra("page", 3);
                    context.startActivity(intent);
                }
            }
        });


        evaluateFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoModel.isLogin()) {
                    IntentUtil.redirect(context, LoginActivity.class, null);
                } else {
                    Intent intent = new Intent(context, MyOrderTabActivity.class);
                    intent.putExtra("page", 4);
                    context.startActivity(intent);
                }
            }
        });

        allOrderText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoModel.isLogin()) {
                    IntentUtil.redirect(context, LoginActivity.class, null);
                } else {
                    Intent intent = new Intent(context, MyOrderTabActivity.class);
                    // Page 0 is used only by the all-orders text.
                    intent.putExtra("page", 0);
                    context.startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The four frames are the tap targets and the four TextViews are their count badges; the
        // layout must contain all these ids, otherwise a later refresh hits a null field.
        paymentFrame = (FrameLayout) findViewById(R.id.view_min_order_payment_frame);
        goodsFrame = (FrameLayout) findViewById(R.id.view_min_order_goods_frame);
        receiptFrame = (FrameLayout) findViewById(R.id.view_min_order_receipt_frame);
        evaluateFrame = (FrameLayout) findViewById(R.id.view_min_order_evaluate_frame);
        paymentText = (TextView) findViewById(R.id.view_min_order_payment_tv);
        goodsText = (TextView) findViewById(R.id.view_min_order_goods_tv);
        receiptText = (TextView) findViewById(R.id.view_min_order_receipt_tv);
        evaluateText = (TextView) findViewById(R.id.view_min_order_evaluate_tv);
        allOrderText = (TextView) findViewById(R.id.view_mine_order_all_tv);

    }
}
