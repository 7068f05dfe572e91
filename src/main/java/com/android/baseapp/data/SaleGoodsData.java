/*
 * Sale goods block made of a cover image, a link URL and the ShopGoodsSaleData describing the sale
 * itself, each held behind a plain getter and setter.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class SaleGoodsData implements JsonInterface {
	private String Cover;
	private ShopGoodsSaleData ShopGoodsSale;
	private String Url;
	
	public String getCover() {
		return Cover;
	}
	public ShopGoodsSaleData getShopGoodsSale() {
		return ShopGoodsSale;
	}
	public String getUrl() {
		return Url;
	}
	public void setCover(String cover) {
		Cover = cover;
	}
	public void setShopGoodsSale(ShopGoodsSaleData shopGoodsSale) {
		ShopGoodsSale = shopGoodsSale;
	}
	public void setUrl(String url) {
		Url = url;
	}
	
}
