/*
 * Describes one goods item: ids, links, image, title, prices, sales volume and seller are kept as
 * strings, plus two int codes for source platform and list layout.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class DiscountTaoBaoListItmeData implements JsonInterface {
	/** 商品id */
	private String OpenId;
	public void setOpenId(String openId) {
		OpenId = openId;
	}
	public String getOpenId() {
		return OpenId;
	}
	/** 导购地址 */
	private String OpenUrl;
	public void setOpenUrl(String openUrl) {
		OpenUrl = openUrl;
	}
	public String getOpenUrl() {
		return OpenUrl;
	}
	/** 商品图片 */
	private String Cover;
	public void setCover(String cover) {
		Cover = cover;
	}
	public String getCover() {
		return Cover;
	}
	/** 商品标题 */
	private String Title;
	public void setTitle(String title) {
		Title = title;
	}
	public String getTitle() {
		return Title;
	}
	/** 价格 */
	private String Price;
	public void setPrice(String price) {
		Price = price;
	}
	public String getPrice() {
		return Price;
	}
	/** 优惠后价格 - 折价 */
	private String PromotionPrice;
	public void setPromotionPrice(String promotionPrice) {
		PromotionPrice = promotionPrice;
	}
	public String getPromotionPrice() {
		return PromotionPrice;
	}
	/** 售量 */
	private String Volume;
	public void setVolume(String volume) {
		Volume = volume;
	}
	public String getVolume() {
		return Volume;
	}
	/** 类型  1淘宝 3天猫*/
	private int Type;
	public void setType(int type) {
		Type = type;
	}
	public int getType() {
		return Type;
	}
	/** 卖家 */
	private String Seller;
	public void setSeller(String seller) {
		Seller = seller;
	}
	public String getSeller() {
		return Seller;
	}
	/** 列表类型 2 独立显示*/
	private int ItemType;
	public void setItemType(int itemType) {
		ItemType = itemType;
	}
	public int getItemType() {
		return ItemType;
	}
	
	
}
