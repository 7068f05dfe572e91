/*
 * Holds one order's payment result as strings: order id, pay status, pay string, pay type and the
 * price to pay, each read and written through a plain getter and setter with no checks.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class OrderPaymentMethodData implements JsonInterface {
	private String OrderId;
	private String PayStatus;
	private String PayStr;
	private String PayType;
	/**
	 * Kept as a string, so any numeric use needs parsing by the caller.
	 */
	private String PricePay;
	public String getOrderId() {
		return OrderId;
	}
	public String getPayStatus() {
		return PayStatus;
	}
	public String getPayStr() {
		return PayStr;
	}
	public String getPayType() {
		return PayType;
	}
	public String getPricePay() {
		return PricePay;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public void setPayStatus(String payStatus) {
		PayStatus = payStatus;
	}
	public void setPayStr(String payStr) {
		PayStr = payStr;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	public void setPricePay(String pricePay) {
		PricePay = pricePay;
	}
	
	
}
