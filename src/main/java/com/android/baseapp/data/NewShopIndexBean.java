/*
 * Holds a category list whose entries are inner-class objects with public Id and Name strings;
 * getChannelList returns the Cate field, which has no setter.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;
import java.util.List;

public class NewShopIndexBean implements JsonInterface,Serializable {

	private static final long serialVersionUID = 1L;
	private List<NewShopIndexChannlBean> Cate;
	
	public List<NewShopIndexChannlBean> getChannelList() {
		return Cate;
	}

	public class NewShopIndexChannlBean implements JsonInterface,Serializable{
		
		private static final long serialVersionUID = 1L;
		public String Id;
		public String Name;
		
	}

}
