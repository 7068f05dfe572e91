/*
 * Holds the display fields of one ordered good: cover, quantity, title, the two option-group
 * names, and current and original price, all as strings. It matches GoodsInfoData minus the id
 * fields, score and review text, and unlike that class it is not Serializable. Nothing here
 * converts between the two, so each field is set through its own setter.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class GoodsOrderCacheData implements JsonInterface {
	private String GoodsCover;//商品封面
	private String GoodsNum;//商品数量
	private String GoodsTitle;//商品标题
	private String GroupOneName;//产品型号
	private String GroupTwoName;//商品颜色
	private String Price;
	private String PriceOriginal;
	
	public String getGoodsCover() {
		return GoodsCover;
	}
	public String getGoodsNum() {
		return GoodsNum;
	}
	public String getGoodsTitle() {
		return GoodsTitle;
	}
	public String getGroupOneName() {
		return GroupOneName;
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
	public void setGoodsCover(String goodsCover) {
		GoodsCover = goodsCover;
	}
	public void setGoodsNum(String goodsNum) {
		GoodsNum = goodsNum;
	}
	public void setGoodsTitle(String goodsTitle) {
		GoodsTitle = goodsTitle;
	}
	public void setGroupOneName(String groupOneName) {
		GroupOneName = groupOneName;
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
	
}
