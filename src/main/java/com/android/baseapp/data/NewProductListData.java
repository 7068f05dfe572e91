/*
 * Holds one product row: comment count, cover, price, product id, star count and title as strings,
 * plus an int item type. Each String getter turns null into "", so display code needs no null
 * checks, but an unset field cannot be told apart from one set to an empty string.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

/**
 * 产品列表
 *
 */
public class NewProductListData implements JsonInterface {
	
	private String CommentCount;//": 33,//评论
	private String Cover;// 封面图片链接

	private int ItemType;
	
	private String Price;//": 单价,
	private String ProductId;//": 1,//自己的id
	private String StarNum;//": 0,分数是5分
	private String Title;//": 荣耀头戴耳机,
	
	public String getCommentCount() {
		return CommentCount==null?"":CommentCount;
	}
	
	
	public String getCover() {
		return Cover==null?"":Cover;
	}
	
	public int getItemType() {
		return ItemType;
	}
	
	public String getPrice() {
		return Price==null?"":Price;
	}
	
	public String getProductId() {
		return ProductId==null?"":ProductId;
	}
	public String getStarNum() {
		return StarNum==null?"":StarNum;
	}
	
	public String getTitle() {
		return Title==null?"":Title;
	}

	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}



	public void setCover(String cover) {
		Cover = cover;
	}



	public void setItemType(int itemType) {
		ItemType = itemType;
	}



	public void setPrice(String price) {
		Price = price;
	}



	public void setProductId(String productId) {
		ProductId = productId;
	}



	public void setStarNum(String starNum) {
		StarNum = starNum;
	}



	public void setTitle(String title) {
		Title = title;
	}
	
	
	
}
