/*
 * Represents one feed entry: an activity id and status code, time text, a category, cover, title,
 * url, share data and an item type. It implements ListItem, so code that handles ListItem values
 * can tell entries apart by the type stored here.
 */
package com.android.baseapp.data;

import com.android.baseapp.library.ListItem;
import com.zalvonix.commons.util.JsonInterface;

/**
 * 首页data
 *
 */
public class GoodsItemData implements ListItem ,JsonInterface{
	
	private String ActivityId;//死的活动id
	private int ActivityStatus;//":活动状态 1未开始 2进行中 3已结束 ,
	private String ActivityTimeDesc;//":话题曝光 ,
	private String Cate;//":分类,
	private String Cover;//":图片
	private int ItemType;//1 文章 2 专题
	private ShareBean Share;// 分享bean
	private String Title;//": 标题,
	private String Url;//":链接
	
	public String getActivityId() {
		return ActivityId;
	}
	public int getActivityStatus() {
		return ActivityStatus;
	}
	public String getActivityTimeDesc() {
		return ActivityTimeDesc;
	}
	public String getCate() {
		return Cate;
	}
	public String getCover() {
		return Cover;
	}
	/**
	 * Unlike MessageData and MineItemData, which return constants, this returns the field, which
	 * stays 0 until setItemType runs.
	 */
	@Override
	public int getItemType() {
		return ItemType;
	}
	public ShareBean getShare() {
		return Share;
	}
	public String getTitle() {
		return Title;
	}
	public String getUrl() {
		return Url;
	}
	public void setActivityId(String activityId) {
		ActivityId = activityId;
	}
	public void setActivityStatus(int activityStatus) {
		ActivityStatus = activityStatus;
	}
	public void setActivityTimeDesc(String activityTimeDesc) {
		ActivityTimeDesc = activityTimeDesc;
	}
	public void setCate(String cate) {
		Cate = cate;
	}
	public void setCover(String cover) {
		Cover = cover;
	}
	public void setItemType(int itemType) {
		ItemType = itemType;
	}
	public void setShare(ShareBean share) {
		Share = share;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public void setUrl(String url) {
		Url = url;
	}
	
	
}
