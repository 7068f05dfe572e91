/*
 * Recommended articles for a product: a count as text and the article items.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

/**
 * 向你推荐
 */
public class RecommendArticleData implements JsonInterface{
	/**
	 * Stored as given, not computed from the list size.
	 */
	private String Count;
	private List<ArticleItmeListData> List;
	public String getCount() {
		return Count;
	}
	public List<ArticleItmeListData> getList() {
		return List;
	}
	public void setCount(String count) {
		Count = count;
	}
	public void setList(List<ArticleItmeListData> list) {
		List = list;
	}
	
}
