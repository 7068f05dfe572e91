/*
 * Pairs a count string with a list of IntroductionItmeData entries; getList returns null until
 * setList runs, and Count is stored apart from the list and never derived from its size.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

/**
 * 产品介绍
 *
 */
public class IntroductionData implements JsonInterface {

	
	private String Count;//评论介绍数
	private List<IntroductionItmeData> List;
	
	public String getCount() {
		return Count;
	}
	public List<IntroductionItmeData> getList() {
		return List;
	}
	public void setCount(String count) {
		Count = count;
	}
	public void setList(List<IntroductionItmeData> list) {
		List = list;
	}
	
	
}
