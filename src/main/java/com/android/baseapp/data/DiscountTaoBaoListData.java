/*
 * Wraps one page of goods, a total count and a list of DiscountTaoBaoListItmeData, each held as
 * given by its setter with no copying.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

public class DiscountTaoBaoListData implements JsonInterface {
	/** 总数 */
	private int Count;
	public void setCount(int count) {
		Count = count;
	}
	public int getCount() {
		return Count;
	}
	/** 商品列表 */
	private List<DiscountTaoBaoListItmeData> List;
	public void setList(List<DiscountTaoBaoListItmeData> list) {
		List = list;
	}
	public List<DiscountTaoBaoListItmeData> getList() {
		return List;
	}
	
	
}
