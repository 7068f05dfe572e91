/*
 * Carries one ad record: an id, a key, a channel, a date code, a date and an ad code as strings,
 * plus a list of DebugAdPosData slots. Every field starts null and changes only through its
 * setter.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

/** 广告数据 */
public class DebugAdData implements JsonInterface {
	/** id */
	private String Id;
	public void setId(String id) {
		Id = id;
	}
	public String getId() {
		return Id;
	}
	/** 版本号 */
	private String Key;
	public void setKey(String key) {
		Key = key;
	}
	public String getKey() {
		return Key;
	}
	/** 渠道 */
	private String Channel;
	public void setChannel(String channel) {
		Channel = channel;
	}
	public String getChannel() {
		return Channel;
	}
	/** 日期编号 */
	private String DateCode;
	public void setDateCode(String dateCode) {
		DateCode = dateCode;
	}
	public String getDateCode() {
		return DateCode;
	}
	/** 日期 */
	private String Date;
	public void setDate(String date) {
		Date = date;
	}
	public String getDate() {
		return Date;
	}
	/** 广告标识 */
	private String Code;
	public void setCode(String code) {
		Code = code;
	}
	public String getCode() {
		return Code;
	}
	/** 广告位 */
	private List<DebugAdPosData> Pos;
	/**
	 * Stores the caller's list itself, so later changes to that list show through getPos.
	 */
	public void setPos(List<DebugAdPosData> pos) {
		Pos = pos;
	}
	public List<DebugAdPosData> getPos() {
		return Pos;
	}
	
}
