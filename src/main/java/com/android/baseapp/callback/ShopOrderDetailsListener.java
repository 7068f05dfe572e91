/*
 * Callback through which order screens pass a chosen action code together with the order's
 * details.
 */
package com.android.baseapp.callback;

import com.android.baseapp.data.ShopOrderDetailsData;

/**
 * 订单操作的回调：which说明是哪种操作（联系客服、取消、付款、确认收货……）
 */
public interface ShopOrderDetailsListener {
    void onOrderDetailsReady(int which, ShopOrderDetailsData orderDetailsData);
}
