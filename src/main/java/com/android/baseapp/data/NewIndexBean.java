/*
 * Holds a list of channels, each with public Id and Name strings and an ad block of type
 * NewIndeAdBean. getChannelList returns the Channel field, which has no setter here.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;
import java.util.List;

public class NewIndexBean implements JsonInterface,Serializable{

	private static final long serialVersionUID = 1L;
	private List<NewIndexChannlBean> Channel;
	
	
	
	public List<NewIndexChannlBean> getChannelList() {
		return Channel;
	}

	/**
	 * 频道
	 *
	 */
	public class NewIndexChannlBean implements JsonInterface,Serializable{
		
		private static final long serialVersionUID = 1L;
		public String Id;
		public String Name;
		public NewIndeAdBean Ad;
		
		
		public NewIndeAdBean getAd() {
			return Ad;
		}
		public void setAd(NewIndeAdBean ad) {
			Ad = ad;
		}
		
		
	}

}
