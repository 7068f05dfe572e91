/*
 * Holds one index entry: a numeric category id, an image string and a display name. CateId is an
 * int, so it reads 0 when it was never set.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

/**
 * 首页 热门搜索  热门标签
 * eg. ArrayLabelView || ArraySearchView
 *
 */
public class IndexData implements JsonInterface {

	private int CateId;
	private String Img;
	private String Name;
	
	public int getCateId() {
		return CateId;
	}
	public String getImg() {
		return Img;
	}
	public String getName() {
		return Name;
	}
	public void setCateId(int cateId) {
		CateId = cateId;
	}
	public void setImg(String img) {
		Img = img;
	}
	public void setName(String name) {
		Name = name;
	}
	
	
}
