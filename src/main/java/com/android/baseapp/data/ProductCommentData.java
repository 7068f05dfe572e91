/*
 * One page of product comments: a total count as text plus the comment items.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

public class ProductCommentData implements JsonInterface {
	/**
	 * Count is stored apart from the list and is not derived from its size.
	 */
	private String Count;
	private List<ProductCommentItmeData> List;
	public String getCount() {
		return Count;
	}
	public List<ProductCommentItmeData> getList() {
		return List;
	}
	public void setCount(String count) {
		Count = count;
	}
	public void setList(List<ProductCommentItmeData> list) {
		List = list;
	}
	
	
}
