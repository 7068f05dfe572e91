/*
 * Pairs a name with its content as two plain strings for one line of a detail listing, with
 * unchecked getters and setters.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

/**
 * 退款
 * @eg. RefundDetailItme
 *
 */
public class DetailData implements JsonInterface {

	private String Content;// "内容",
	private String Name;// "名称"
	
	public String getContent() {
		return Content;
	}
	public String getName() {
		return Name;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setName(String name) {
		Name = name;
	}
	
}
