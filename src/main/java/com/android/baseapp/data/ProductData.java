/*
 * News-style product entry with a title, tags, a cover, an app URL and a news id, usable both as a
 * list item and as parsed data.
 */
package com.android.baseapp.data;

import com.android.baseapp.library.ListItem;
import com.zalvonix.commons.util.JsonInterface;

/**
 * 新闻数据
 */
public class ProductData implements ListItem, JsonInterface{
	private String AppUrl;
	private String Cover;
	private String ProductNewsId;
	private String Tags;
	private String Title;
	public String getAppUrl() {
		return AppUrl;
	}
	public String getCover() {
		return Cover;
	}
	/**
	 * Every instance reports item type 0, so a list that switches on the type handles all of these
	 * items the same way.
	 */
	@Override
	public int getItemType() {
		return 0;
	}
	
	public String getProductNewsId() {
		return ProductNewsId;
	}
	public String getTags() {
		return Tags;
	}
	public String getTitle() {
		return Title;
	}
	public void setAppUrl(String appUrl) {
		AppUrl = appUrl;
	}
	public void setCover(String cover) {
		Cover = cover;
	}
	public void setProductNewsId(String productNewsId) {
		ProductNewsId = productNewsId;
	}
	public void setTags(String tags) {
		Tags = tags;
	}
	public void setTitle(String title) {
		Title = title;
	}
	
}
