/*
 * Holds a question count and list; Count starts as an empty string but List starts null, so
 * getList needs a null check before iterating.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;
import java.util.List;

public class QuestionData implements JsonInterface,Serializable {
	/** 问答个数 */
	private String Count = "";
	/** 问答内容 */
	private List<QuestionListData> List = null;
	public String getCount() {
		return Count;
	}
	public List<QuestionListData> getList() {
		return List;
	}
	public void setCount(String count) {
		Count = count;
	}
	public void setList(List<QuestionListData> list) {
		List = list;
	}
	
	
}
