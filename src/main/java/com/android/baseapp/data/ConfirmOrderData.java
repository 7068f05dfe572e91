/*
 * Holds the state of an order being confirmed: the receipt address, the goods list, the shipping
 * price, the total, the chosen payment, and the coupon and cash-voucher picks with their prices.
 * Each field is a plain value behind an unchecked getter and setter, so callers must keep the ids
 * and prices consistent with each other. Serializable lets a whole instance be passed or stored as
 * one object.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderData implements JsonInterface,Serializable{

	/**
	 * Pinned at 1 so instances serialized earlier stay readable after recompiling, as long as
	 * changes stay compatible; getSerialVersionUID exposes the same value.
	 */
	private static final long serialVersionUID = 1L;
	private ReceiptAddressData AddressInfo;
	/**
	 * Kept as raw text rather than parsed, so callers build and read the array string themselves.
	 */
	private String goods_order;//json数组格式
//	[{
//		"GoodsId":"1",
//		"GoodsNum":"1",
//	}]
	
	private String ExpressPrice;//价格
	private List<GoodsInfoData> GoodsInfo;
	/**
	 * Starts at "1", so a freshly built order already has a payment choice even if setPay_id is
	 * never called.
	 */
	private String pay_id = "1";//" 1支付宝  2网银  3微信 4货到付款",
	/**
	 * Both ids start empty rather than null, so their getters return a non-null string before any
	 * selection is made.
	 */
	private String coupon_id="";//" 红包id,
	private String cash_id="";//抵用券id,
	/**
	 * Both discount prices start at "0.00" rather than null, so reading them before a selection
	 * gives zero in the same two-decimal text form.
	 */
	private String coupon_price = "0.00";//红包价格
	private String cash_price = "0.00";//抵用券价格
	private String TotalPrice;//": "50.00",总单价
    /**
     * Kept as text like the prices and starts at "0"; its accessors use the mCashCount name as it
     * stands.
     */
    private String mCashCount = "0";//抵用劵的总数量
	
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public ReceiptAddressData getAddressInfo() {
		return AddressInfo;
	}

	public String getCash_id() {
		return cash_id;
	}

	public String getCash_price() {
		return cash_price;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public String getCoupon_price() {
		return coupon_price;
	}

	public String getExpressPrice() {
		return ExpressPrice;
	}

	public List<GoodsInfoData> getGoodsInfo() {
		return GoodsInfo;
	}

	public String getGoods_order() {
		return goods_order;
	}

	public String getPay_id() {
		return pay_id;
	}

	public String getTotalPrice() {
		return TotalPrice;
	}

	public void setAddressInfo(ReceiptAddressData addressInfo) {
		AddressInfo = addressInfo;
	}


	public void setCash_id(String cash_id) {
		this.cash_id = cash_id;
	}
	
	public void setCash_price(String cash_price) {
		this.cash_price = cash_price;
	}
	
	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public void setCoupon_price(String coupon_price) {
		this.coupon_price = coupon_price;
	}
	
	public void setExpressPrice(String expressPrice) {
		ExpressPrice = expressPrice;
	}
	

	public void setGoodsInfo(List<GoodsInfoData> goodsInfo) {
		GoodsInfo = goodsInfo;
	}

	public void setGoods_order(String goods_order) {
		this.goods_order = goods_order;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public void setTotalPrice(String totalPrice) {
		TotalPrice = totalPrice;
	}

	public String getmCashCount() {
		return this.mCashCount;
	}

	public void setmCashCount(final String mCashCount) {
		this.mCashCount = mCashCount;
	}
}
