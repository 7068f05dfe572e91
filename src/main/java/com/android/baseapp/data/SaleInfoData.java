/*
 * Carries one piece of sale information text behind a getter and a setter.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

/**
 * 促销信息
 */
public class SaleInfoData implements JsonInterface {
	private String Info;

	public String getInfo() {
		return Info;
	}

	public void setInfo(String info) {
		Info = info;
	}
	
	
}
