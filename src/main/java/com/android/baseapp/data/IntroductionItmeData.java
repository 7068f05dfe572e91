/*
 * Holds one title and content pair of strings, the element type kept in the list of
 * IntroductionData.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class IntroductionItmeData implements JsonInterface {
	
	private String Content;//评论内容
	private String Title;//": 评论内容标题
	
	public String getContent() {
		return Content;
	}
	public String getTitle() {
		return Title;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setTitle(String title) {
		Title = title;
	}
	
}
