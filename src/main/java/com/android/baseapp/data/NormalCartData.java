/*
 * Cart line item holding a goods id, title, cover, final price, purchase number, stock count,
 * status and two CartGroupData groups, each behind a plain getter and setter. Three boolean flags
 * sit beside them as public fields that also have their own accessors. Two items are equal when
 * their goods ids match and, if this item's first group has an id, their first group ids match as
 * well.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

/**
 * 商品
 */
public class NormalCartData implements JsonInterface{
	private String Cover;
	private String FinalPrice;
	private String GoodsId;
	private CartGroupData Group1;
	private CartGroupData Group2;
	private String PurchaseNumber;
	private String Status;
	private String StockCount;
	private String Title;
	/**
	 * These flags are public and also have accessors, so writes through either path change the
	 * same value; equals ignores all three.
	 */
	public boolean isTrueChoosed;
	public boolean isFasleChoosed;
	public boolean isChecx;
	
	public String getCover() {
		return Cover;
	}
	public String getFinalPrice() {
		return FinalPrice;
	}
	public String getGoodsId() {
		return GoodsId;
	}
	public CartGroupData getGroup1() {
		return Group1;
	}
	public CartGroupData getGroup2() {
		return Group2;
	}
	public String getPurchaseNumber() {
		return PurchaseNumber;
	}
	public String getStatus() {
		return Status;
	}
	public String getStockCount() {
		return StockCount;
	}
	public String getTitle() {
		return Title;
	}
	public void setCover(String cover) {
		Cover = cover;
	}
	public void setFinalPrice(String finalPrice) {
		FinalPrice = finalPrice;
	}
	public void setGoodsId(String goodsId) {
		GoodsId = goodsId;
	}
	public void setGroup1(CartGroupData group1) {
		Group1 = group1;
	}
	public void setGroup2(CartGroupData group2) {
		Group2 = group2;
	}
	public void setPurchaseNumber(String purchaseNumber) {
		PurchaseNumber = purchaseNumber;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setStockCount(String stockCount) {
		StockCount = stockCount;
	}
	public void setTitle(String title) {
		Title = title;
	}
	
	public boolean isTrueChoosed() {
		return isTrueChoosed;
	}
	public boolean isFasleChoosed() {
		return isFasleChoosed;
	}
	public boolean isChecx() {
		return isChecx;
	}
	public void setTrueChoosed(boolean isTrueChoosed) {
		this.isTrueChoosed = isTrueChoosed;
	}
	public void setFasleChoosed(boolean isFasleChoosed) {
		this.isFasleChoosed = isFasleChoosed;
	}
	public void setChecx(boolean isChecx) {
		this.isChecx = isChecx;
	}
	/**
	 * Requires this item's GoodsId and Group1 to be non-null, or a NullPointerException is thrown;
	 * when this item's group id is set, the other item's Group1 must be non-null too. An argument
	 * that is not a NormalCartData returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean flag = false;
		if(obj instanceof NormalCartData){
			NormalCartData userInfo = (NormalCartData)obj;
			// Example: A(goods 7, group id null).equals(B(goods 7, group id 3)) is true, but
			// B.equals(A) compares "3" with null and returns false.
			if(this.getGroup1().getId() == null){
				if(this.getGoodsId().equals(userInfo.getGoodsId())){
					flag = true;
				}
			}else{
				if(this.getGoodsId().equals(userInfo.getGoodsId()) && this.getGroup1().getId().equals(userInfo.getGroup1().getId())){
					flag = true;
				}
			}
		}
		return flag;
	}
	
}
