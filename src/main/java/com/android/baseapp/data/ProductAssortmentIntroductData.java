/*
 * Holds a count and a list of category items, each pairing a name with its IntroductionData. The
 * count is stored separately and is not derived from the list size.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

/** 商品分类 & 图文介绍*/
public class ProductAssortmentIntroductData implements JsonInterface {
	/** 数量  - 商品分类 & 图文介绍*/
	private int Count;
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}

	/** 商品分类 & 图文介绍 - 列表*/
	private List<ProductAssortmentIntroductItmeData> List;
	public List<ProductAssortmentIntroductItmeData> getList() {
		return List;
	}
	public void setList(List<ProductAssortmentIntroductItmeData> list) {
		List = list;
	}
	
	
}
