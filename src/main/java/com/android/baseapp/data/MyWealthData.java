/*
 * Holds a user's wealth summary: a purchase-earned value, the total, a text label, share data and
 * a list of tasks. TaskBean pairs a title and description with an int Type code. ShareBean carries
 * the same four share strings as FindDetailData.ShareBean but is a separate type, so one cannot be
 * assigned to the other. Both are static nested classes.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.ArrayList;

/**
 * 我的财富
 *
 */
public class MyWealthData implements JsonInterface {

	
	private int BuyWealth;//":购物捕获财富值 ,
	private ShareBean Share; // base data
	/**
	 * Declared as ArrayList rather than List, so setTaskList accepts only that implementation or
	 * its subclasses.
	 */
	private ArrayList<TaskBean> TaskList;
	private int Wealth;//":财富值
	private String WeiXinText;// 微信绑定文本
	
	public int getBuyWealth() {
		return BuyWealth;
	}
	public ShareBean getShare() {
		return Share;
	}
	public ArrayList<TaskBean> getTaskList() {
		return TaskList;
	}
	public int getWealth() {
		return Wealth;
	}
	public String getWeiXinText() {
		return WeiXinText;
	}
	
	public void setBuyWealth(int buyWealth) {
		BuyWealth = buyWealth;
	}
	public void setShare(ShareBean share) {
		Share = share;
	}
	public void setTaskList(ArrayList<TaskBean> taskList) {
		TaskList = taskList;
	}
	public void setWealth(int wealth) {
		Wealth = wealth;
	}
	public void setWeiXinText(String weiXinText) {
		WeiXinText = weiXinText;
	}
	
	public static class TaskBean implements JsonInterface{
		
		private String Desc;//":描述,
		private String Title;//": 标题,
		/**
		 * Stored unchecked and 0 when unset, a value that is not among the codes listed beside it.
		 */
		private int Type;//":1连续登陆 2 首次关注微信  3  首次绑定手机  4 大额订单 5 购买 6 退货 7 邀请好友

		public String getDesc() {
			return Desc;
		}
		public String getTitle() {
			return Title;
		}
		public int getType() {
			return Type;
		}
		public void setDesc(String desc) {
			Desc = desc;
		}
		public void setTitle(String title) {
			Title = title;
		}
		public void setType(int type) {
			Type = type;
		}
		
		
	}
	
public static class ShareBean implements JsonInterface{
		
		private String Content;//":描述,
		private String Img;// 图片
		private String Title;//": 标题,
		private String Url;// url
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
	
}
