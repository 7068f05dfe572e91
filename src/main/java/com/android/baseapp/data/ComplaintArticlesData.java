/*
 * Holds a category count and a list of CateData entries as plain mutable state, read and written
 * only through the paired getters and setters.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

/** 观点 - 分类 */
public class ComplaintArticlesData implements JsonInterface {
	private int Count;
	private List<CateData> List;
	/**
	 * 分类总数量
	 * @return
	 */
	public int getCount() {
		return Count;
	}
	/**
	 * 分类 - 列表
	 * @return
	 */
	public List<CateData> getList() {
		return List;
	}
	public void setCount(int count) {
		Count = count;
	}
	public void setList(List<CateData> list) {
		List = list;
	}
	
}
