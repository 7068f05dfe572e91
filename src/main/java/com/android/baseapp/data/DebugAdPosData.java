/*
 * Holds a single string id for one ad slot, null until setId is called.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

/** 广告位信息 */
public class DebugAdPosData implements JsonInterface{
	/** id */
	private String Id;
	public void setId(String id) {
		Id = id;
	}
	public String getId() {
		return Id;
	}
	
	
}
