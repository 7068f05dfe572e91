/*
 * Holds one image in two forms, a large display image and a small one, as strings that start null.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;

public class ProductShowImgUrlData implements JsonInterface,Serializable {
	/** 商品说明展示图 */
	private String BigImg;
	public void setBigImg(String bigImg) {
		BigImg = bigImg;
	}
	public String getBigImg() {
		return BigImg;
	}
	/** 小图 */
	private String Img;
	public void setImg(String img) {
		Img = img;
	}
	public String getImg() {
		return Img;
	}
	
	
}
