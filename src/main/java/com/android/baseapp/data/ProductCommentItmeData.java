/*
 * A single product comment with its author's id, nickname and avatar, the creation time, a star
 * rating, the body text and separate advantage and shortcoming texts. It is also Serializable, and
 * every field is a String, so the whole object can go through Java serialization.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;

/**
 * 评论列表项
 */
public class ProductCommentItmeData implements JsonInterface , Serializable{
	private String Content;
	private String CreateTime;
	/**
	 * The star rating is text, so callers must parse it before using it as a number.
	 */
	private String Star;
	private String UserAvatar;
	private String UserId;
	private String UserNick;
	private String Advantage;
	private String Shortcoming;
	
	public String getAdvantage() {
		return Advantage;
	}
	public String getContent() {
		return Content;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public String getShortcoming() {
		return Shortcoming;
	}
	public String getStar() {
		return Star;
	}
	
	public String getUserAvatar() {
		return UserAvatar;
	}
	public String getUserId() {
		return UserId;
	}
	public String getUserNick() {
		return UserNick;
	}
	public void setAdvantage(String advantage) {
		Advantage = advantage;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public void setShortcoming(String shortcoming) {
		Shortcoming = shortcoming;
	}
	public void setStar(String star) {
		Star = star;
	}
	public void setUserAvatar(String userAvatar) {
		UserAvatar = userAvatar;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public void setUserNick(String userNick) {
		UserNick = userNick;
	}
	
}
