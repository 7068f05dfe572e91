/*
 * Wraps one hot-search entry as a single Title string with a plain getter and setter.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

/**
 * 
 * 热门搜索
 *
 */
public class HotSearchData implements JsonInterface {
	
	
	private String Title;// content 内容

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

}
