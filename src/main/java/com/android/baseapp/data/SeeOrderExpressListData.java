/*
 * One tracking section made of a name and its list of entries, where each entry pairs a context
 * text with a time string.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.util.List;

/**
 * 物流信息
 */
public class SeeOrderExpressListData implements JsonInterface {
	private List<SeeOrderExpressInfoListData> List;
	private String Name;
	public List<SeeOrderExpressInfoListData> getList() {
		return List;
	}
	public String getName() {
		return Name;
	}
	public void setList(List<SeeOrderExpressInfoListData> list) {
		List = list;
	}
	public void setName(String name) {
		Name = name;
	}
	
	
	/**
	 * This is a non-static inner class, so an entry created in code needs an enclosing
	 * SeeOrderExpressListData.
	 */
	public class SeeOrderExpressInfoListData implements JsonInterface{
		private String Context;
		private String Time;
		public String getContext() {
			return Context;
		}
		public String getTime() {
			return Time;
		}
		public void setContext(String context) {
			Context = context;
		}
		public void setTime(String time) {
			Time = time;
		}
		
	}
}
