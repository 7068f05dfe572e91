/*
 * A serializable list of delivery addresses together with a count.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class ReceiptAddresslistData implements JsonInterface,Serializable{
	private List<ReceiptAddressData> List;
	/**
	 * This is an int, so it reads 0 when never set, and it is kept apart from the list's size.
	 */
	private int Count;
	

	public List<ReceiptAddressData> getList() {
		return List;
	}

	public void setList(List<ReceiptAddressData> list) {
		List = list;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}
}
