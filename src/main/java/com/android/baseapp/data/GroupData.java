/*
 * Groups a named list of items, where each ItemsData carries a cover, numeric id, name, price
 * text, a states code, stock and title. ItemsData is an inner, non-static class, so each instance
 * is tied to a GroupData and can only be created through one; anything that builds it reflectively
 * must supply that enclosing instance. Price is text, so any rounding or currency sign for display
 * is left to the code that shows it.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

/**
 * 商城首页列表
 */
public class GroupData implements JsonInterface {
	
	/**
	 * getItems returns null until setItems is called, so callers that iterate it must check first.
	 */
	private List<ItemsData> Items;//商品列表  同样是共用的OK哒
	private String Name;//": 活动的类型
	private String Type;//":活动id
	
	public List<ItemsData> getItems() {
		return Items;
	}
	public String getName() {
		return Name;
	}
	public String getType() {
		return Type;
	}
	public void setItems(List<ItemsData> items) {
		Items = items;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setType(String type) {
		Type = type;
	}
	
	public class ItemsData implements JsonInterface{
		
		private String Cover;// 封面
		private int Id;
		private String Name;//便签，显示商品次级分类名称
		private String Price;//": "49.00" 显示￥保留一位小数
		/**
		 * Unlike its neighbours this name is lower-case; its accessors are getStates and
		 * setStates, and it is 0 until set.
		 */
		private int states;
		private String Stock;// 库存
		private String Title;// 标题 现在标题才是商品的名字
		public String getCover() {
			return Cover;
		}
		public int getId() {
			return Id;
		}
		public String getName() {
			return Name;
		}
		public String getPrice() {
			return Price;
		}
		public int getStates() {
			return states;
		}
		
		public String getStock() {
			return Stock;
		}
		public String getTitle() {
			return Title;
		}
		
		public void setCover(String cover) {
			Cover = cover;
		}
		
		public void setId(int id) {
			Id = id;
		}
		public void setName(String name) {
			Name = name;
		}
		public void setPrice(String price) {
			Price = price;
		}
		
		public void setStates(int states) {
			this.states = states;
		}
		public void setStock(String stock) {
			Stock = stock;
		}
		public void setTitle(String title) {
			Title = title;
		}
		
	}

}
