/*
 * Describes one detail page: an id and numeric codes for its status, button behaviour, type and
 * whether to show the apply button, plus text, a cover image, a url and a nested share block. The
 * integer codes are stored exactly as given, and nothing checks that they fall in the ranges noted
 * beside them, so readers must handle other values. ShareBean is a static nested class, so it can
 * be created without an enclosing instance.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

/**
 * 发现详情
 */
public class FindDetailData implements JsonInterface {

	private int ActivityId;// 活动id
	/**
	 * Like the other int fields, this stays 0 when never set, and 0 is outside the listed status
	 * codes, so readers should treat it as unknown.
	 */
	private int ActivityStatus;// 活动状态 1未开始 2进行中 3正在进行 4结束
	private int ButtonActive;// 1活动 2文章 3话题 4专题 5下载图片 6外链
	private String ButtonDesc;// 上方的按钮
	private String Cover;// 图片
	private String DialogMsg;// 点击下方对话框的确定
	private ShareBean Share;// 分享 base
	/**
	 * Here 0 is one of the noted values, so an unset field already means the hide case.
	 */
	private int ShowApply;// 是否显示立即报名按钮  1显示 0不显示
	private String Title;// 标题
	private int Type;// 类型 1显示内容 2显示图片
	private String Url;// 活动的url
	
	public int getActivityId() {
		return ActivityId;
	}
	public int getActivityStatus() {
		return ActivityStatus;
	}
	public int getButtonActive() {
		return ButtonActive;
	}
	public String getButtonDesc() {
		return ButtonDesc;
	}
	public String getCover() {
		return Cover;
	}
	public String getDialogMsg() {
		return DialogMsg;
	}
	public ShareBean getShare() {
		return Share;
	}
	public int getShowApply() {
		return ShowApply;
	}
	public String getTitle() {
		return Title;
	}
	public int getType() {
		return Type;
	}
	public String getUrl() {
		return Url;
	}
	public void setActivityId(int activityId) {
		ActivityId = activityId;
	}
	public void setActivityStatus(int activityStatus) {
		ActivityStatus = activityStatus;
	}
	public void setButtonActive(int buttonActive) {
		ButtonActive = buttonActive;
	}
	public void setButtonDesc(String buttonDesc) {
		ButtonDesc = buttonDesc;
	}
	public void setCover(String cover) {
		Cover = cover;
	}
	public void setDialogMsg(String dialogMsg) {
		DialogMsg = dialogMsg;
	}
	
	public void setShare(ShareBean share) {
		Share = share;
	}
	public void setShowApply(int showApply) {
		ShowApply = showApply;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public void setType(int type) {
		Type = type;
	}
	public void setUrl(String url) {
		Url = url;
	}
	
	/**
	 * Holds the four share strings; it is a separate type from MyWealthData.ShareBean despite
	 * having the same fields, so one cannot be assigned to the other.
	 */
	public static class ShareBean implements JsonInterface{
		private String Content;// 内容
		private String Img;// 图片
		private String Title;// 标题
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
