/*
 * Holds an image count and the list of ProductShowImgUrlData images; the count is its own field,
 * not computed from the list, so setting one does not update the other.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;
import java.util.ArrayList;

/** 商品分类  - 四级 */
public class ProductShowImgUrlItmeData implements JsonInterface, Serializable {
	/** 图片集合总数 */
	private int Count;
	public void setCount(int count) {
		Count = count;
	}
	public int getCount() {
		return Count;
	}
	/** 商品说明展示图 - 列表  */
	private ArrayList<ProductShowImgUrlData> List;
	public void setList(ArrayList<ProductShowImgUrlData> list) {
		List = list;
	}
	public  ArrayList<ProductShowImgUrlData> getList() {
		return List;
	}

}
