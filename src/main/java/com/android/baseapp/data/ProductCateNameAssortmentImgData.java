/*
 * Names one category and attaches a ProductShowImgUrlItmeData, which carries that category's image
 * count and image list; both start null and are set independently.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;

public class ProductCateNameAssortmentImgData implements JsonInterface,Serializable {
	/** 分类名称 */
	private String CateName;
	public void setCateName(String cateName) {
		CateName = cateName;
	}
	public String getCateName() {
		return CateName;
	}
	/** 商品分类  - 四级 */
	private ProductShowImgUrlItmeData CateImg;
	public void setCateImg(ProductShowImgUrlItmeData cateImg) {
		CateImg = cateImg;
	}
	public ProductShowImgUrlItmeData getCateImg() {
		return CateImg;
	}
	
	
}
