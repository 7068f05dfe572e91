/*
 * Holds one message row: a link, text content, a read flag kept as a string, and the user data
 * attached to it.
 */
package com.android.baseapp.data;

import com.android.baseapp.library.ListItem;
import com.zalvonix.commons.util.JsonInterface;

public class MessageData implements ListItem ,JsonInterface{
	private String AppUrl;//": 内容链接,
	private String Content;//":内容,
	private String IsRead;//":是否已读 1已读 2未读
	private UserInfoData UserInfo;//": 最后回复者,
	
	/**
	 * Returns 0 whatever the fields hold, so every message reports one list item type, while
	 * MineItemData reports 1.
	 */
	@Override
	public int getItemType() {
		return 0;
	}

	public String getAppUrl() {
		return AppUrl;
	}

	public String getContent() {
		return Content;
	}

	public String getIsRead() {
		return IsRead;
	}

	public UserInfoData getUserInfo() {
		return UserInfo;
	}

	public void setAppUrl(String appUrl) {
		AppUrl = appUrl;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setIsRead(String isRead) {
		IsRead = isRead;
	}

	public void setUserInfo(UserInfoData userInfo) {
		UserInfo = userInfo;
	}


}
