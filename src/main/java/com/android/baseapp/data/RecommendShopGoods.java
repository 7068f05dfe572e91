/*
 * Recommended shop goods for a product: a count as text and a list of ShopGoodsListCate entries.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

/**
 * 推荐商品
 */
public class RecommendShopGoods implements JsonInterface{
	/**
	 * Nothing checks Count against the list's length.
	 */
	private String Count;
	private List<ShopGoodsListCate> List;
	public String getCount() {
		return Count;
	}
	public List<ShopGoodsListCate> getList() {
		return List;
	}
	public void setCount(String count) {
		Count = count;
	}
	public void setList(List<ShopGoodsListCate> list) {
		List = list;
	}
	
}
