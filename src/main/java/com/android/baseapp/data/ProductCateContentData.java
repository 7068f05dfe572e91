/*
 * Category content block with a cover, a target URL and the list of category items shown under it.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

public class ProductCateContentData implements JsonInterface {
	private String Cover;
	/**
	 * The field shares the name List with its type; Java keeps type names and variable names
	 * apart, so this compiles.
	 */
	private List<ProductCateItme> List;
	private String Url;
	public String getCover() {
		return Cover;
	}
	public List<ProductCateItme> getList() {
		return List;
	}
	public String getUrl() {
		return Url;
	}
	public void setCover(String cover) {
		Cover = cover;
	}
	public void setList(List<ProductCateItme> list) {
		List = list;
	}
	public void setUrl(String url) {
		Url = url;
	}
	
}
