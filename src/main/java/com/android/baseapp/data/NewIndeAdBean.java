/*
 * Holds a count and a list of ad slot entries, each with an AdPos string and an int Pos.
 * NewIndeAdDataBean is an inner class, so it needs an enclosing NewIndeAdBean to be created, and
 * serializing it also writes that enclosing instance. Count is stored apart from the list and
 * never checked against its size.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;
import java.util.List;

public class NewIndeAdBean implements JsonInterface,Serializable{

	private int Count;
	private List<NewIndeAdDataBean> List;
	
	
	
	public int getCount() {
		return Count;
	}
	public List<NewIndeAdDataBean> getList() {
		return List;
	}
	public void setCount(int count) {
		Count = count;
	}
	public void setList(List<NewIndeAdDataBean> list) {
		List = list;
	}



	/**
	 * 广告位
	 */
	public class NewIndeAdDataBean implements JsonInterface,Serializable{

		private String AdPos;
		private int Pos;

		
		public String getAdPos() {
			return AdPos;
		}
		public int getPos() {
			return Pos;
		}
		public void setAdPos(String adPos) {
			AdPos = adPos;
		}
		public void setPos(int pos) {
			Pos = pos;
		}


		
		
	}
}
