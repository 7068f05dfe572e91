/*
 * Header of a product page: title, product id, star count and a price range given by a minimum and
 * a maximum, all kept as strings.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

/**
 * 头部数据
 */
public class ProductHeadData implements JsonInterface {
	/**
	 * Both prices are stored as given; nothing checks that PriceMin is not above PriceMax.
	 */
	private String PriceMax;
	private String PriceMin;
	private String ProductId;
	private String StarNum;
	private String Title;
	public String getPriceMax() {
		return PriceMax;
	}
	public String getPriceMin() {
		return PriceMin;
	}
	public String getProductId() {
		return ProductId;
	}
	public String getStarNum() {
		return StarNum;
	}
	public String getTitle() {
		return Title;
	}
	public void setPriceMax(String priceMax) {
		PriceMax = priceMax;
	}
	public void setPriceMin(String priceMin) {
		PriceMin = priceMin;
	}
	public void setProductId(String productId) {
		ProductId = productId;
	}
	public void setStarNum(String starNum) {
		StarNum = starNum;
	}
	public void setTitle(String title) {
		Title = title;
	}
	
	
}
