/*
 * Serializable share content with a title, content text, an image and a URL, each a String behind
 * a plain getter and setter, so it can be passed wherever Java serialization is used.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;

public class ShareBean implements JsonInterface,Serializable {
	private String Content;
	private String Img;
	private String Title;
	private String Url;

	public String getContent() {
		return Content;
	}

	public String getImg() {
		return Img;
	}

	public String getTitle() {
		return Title;
	}

	public String getUrl() {
		return Url;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setImg(String img) {
		Img = img;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setUrl(String url) {
		Url = url;
	}

}
