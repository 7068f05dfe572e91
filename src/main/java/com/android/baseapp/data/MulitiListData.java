package com.android.baseapp.data;

import com.android.baseapp.library.ListItem;
import com.zalvonix.commons.util.JsonInterface;

public class MulitiListData implements ListItem,JsonInterface{
	private int ItemType;

	/**
	 * Reports item type 0 for every instance.
	 */
	@Override
	public int getItemType() {
		return 0;
	}

	
	
	public void setItemType(int itemType) {
		ItemType = itemType;
	}
}
