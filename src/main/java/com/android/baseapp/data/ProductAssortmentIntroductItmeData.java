/*
 * Pairs a category name with one IntroductionData object holding the entries under it; both are
 * null until their setters run.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

/** 商品分类 & 图文介绍 - 列表项*/
public class ProductAssortmentIntroductItmeData implements JsonInterface {
	/** 分类名称 */
	private String Name;
	/** 标题下列表项*/
	private IntroductionData Items;
	public String getName() {
		return Name;
	}
	public IntroductionData getItems() {
		return Items;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setItems(IntroductionData items) {
		Items = items;
	}
	
	
}
