/*
 * Holds a count and a list of named categories, each with its own image collection; it is
 * Serializable, so every list element type must be Serializable too for serialization to succeed.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;
import java.util.List;

public class ProductCateAssortmentImgData implements JsonInterface,Serializable {
	private int Count;
	public void setCount(int count) {
		Count = count;
	}
	public int getCount() {
		return Count;
	}
	/** 商品分类 - 三级 */
	private List<ProductCateNameAssortmentImgData> List;
	public void setList(List<ProductCateNameAssortmentImgData> list) {
		List = list;
	}
	public List<ProductCateNameAssortmentImgData> getList() {
		return List;
	}
	
	
}
