/*
 * Implements ListItem with nothing but a stored item type, which is 0 until setItemType is called.
 */
package com.android.baseapp.data;

import com.android.baseapp.library.ListItem;
import com.zalvonix.commons.util.JsonInterface;

public class MulitiListData implements ListItem,JsonInterface{
	private int ItemType;

	/**
	 * Reports the item type set through setItemType.
	 */
	@Override
	public int getItemType() {
		return ItemType;
	}

	
	
	public void setItemType(int itemType) {
		ItemType = itemType;
	}
}
