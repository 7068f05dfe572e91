/*
 * Wraps the list of category items that make up the category title bar.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

/**
 * 分类栏目
 */
public class ProductCateTitleData implements JsonInterface{
	private List<ProductCateItme> List; 

	public List<ProductCateItme> getList() {
		return List;
	}

	public void setList(List<ProductCateItme> list) {
		List = list;
	}

}
