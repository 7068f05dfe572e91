/*
 * Carries one coupon entry as three strings, a status code, a title and a link, each read and
 * written through plain accessors with no validation.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class CouponData implements JsonInterface {

	private String Status;// 状态	 1可用 2已经使用 3已经过期
	private String Title;// 标题
	private String Url;// 连接
	
	public String getStatus() {
		return Status;
	}
	public String getTitle() {
		return Title;
	}
	public String getUrl() {
		return Url;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public void setUrl(String url) {
		Url = url;
	}
	

}
