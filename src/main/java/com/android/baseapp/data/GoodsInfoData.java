/*
 * Describes one goods line in an order: cover, id, quantity, title, two option groups with ids and
 * names, current and original price, and a score with review text. Every value is a String, counts
 * and prices included, so any arithmetic needs parsing by the caller. Being Serializable lets
 * lists of it travel inside ConfirmOrderData, which holds a List of this type.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;

public class GoodsInfoData implements JsonInterface,Serializable {
	private String GoodsCover;//商品封面
	private String GoodsId;//商品id
	private String GoodsNum;//商品数量
	private String GoodsTitle;//商品标题
	private String GroupOneId;//产品型号id
	private String GroupOneName;//产品型号
	private String GroupTwoId;//商品颜色id
	private String GroupTwoName;//商品颜色
	private String Price;
	private String PriceOriginal;
	/**
	 * score starts at "0" and scoreContent starts with a preset review sentence, so a new item
	 * already carries a rating and text before the user changes them, while every other field
	 * starts null.
	 */
	private String score = "0";//评分
	private String scoreContent = "我感到很满意，颜值与实力并存";//评分内容
	
	public String getGoodsCover() {
		return GoodsCover;
	}
	public String getGoodsId() {
		return GoodsId;
	}
	public String getGoodsNum() {
		return GoodsNum;
	}
	public String getGoodsTitle() {
		return GoodsTitle;
	}
	public String getGroupOneId() {
		return GroupOneId;
	}
	public String getGroupOneName() {
		return GroupOneName;
	}
	public String getGroupTwoId() {
		return GroupTwoId;
	}
	public String getGroupTwoName() {
		return GroupTwoName;
	}
	public String getPrice() {
		return Price;
	}
	public String getPriceOriginal() {
		return PriceOriginal;
	}
	public String getScore() {
		return score;
	}
	public String getScoreContent() {
		return scoreContent;
	}
	public void setGoodsCover(String goodsCover) {
		GoodsCover = goodsCover;
	}
	public void setGoodsId(String goodsId) {
		GoodsId = goodsId;
	}
	public void setGoodsNum(String goodsNum) {
		GoodsNum = goodsNum;
	}
	public void setGoodsTitle(String goodsTitle) {
		GoodsTitle = goodsTitle;
	}
	public void setGroupOneId(String groupOneId) {
		GroupOneId = groupOneId;
	}
	public void setGroupOneName(String groupOneName) {
		GroupOneName = groupOneName;
	}
	public void setGroupTwoId(String groupTwoId) {
		GroupTwoId = groupTwoId;
	}
	public void setGroupTwoName(String groupTwoName) {
		GroupTwoName = groupTwoName;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public void setPriceOriginal(String priceOriginal) {
		PriceOriginal = priceOriginal;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setScoreContent(String scoreContent) {
		this.scoreContent = scoreContent;
	}
}
