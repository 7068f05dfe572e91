/*
 * Describes one image by url, tag, and width and height kept as strings, so sizes must be parsed
 * before any layout math. Being Serializable lets instances be put in an Android Intent extra or
 * Bundle as they are.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;

public class ImgListData implements JsonInterface,Serializable {
	private String Height;// 高
	private String ImgTag;// 标签
	private String ImgUrl;//":图片链接
	private String Width;//":"宽"
	

	public String getHeight() {
		return Height;
	}

	public String getImgTag() {
		return ImgTag;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getWidth() {
		return Width;
	}

	public void setHeight(String height) {
		Height = height;
	}

	public void setImgTag(String imgTag) {
		ImgTag = imgTag;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public void setWidth(String width) {
		Width = width;
	}

}
