/*
 * Describes one list row: left and right text, an int icon resource id, a Class to go to, and a
 * Type code.
 */
package com.android.baseapp.data;

import com.android.baseapp.library.ListItem;

/**
 * 我 页面的listitem
 *
 */
public class MineItemData implements ListItem{
	
	private String ContentLeft;
	private String ContentRight;
	private Class GotoClass;
	private int IconRes;

	/**
	 * This code is separate from getItemType: the type reported to ListItem is fixed at 1, while
	 * this field only holds what setType stored, 0 if never set.
	 */
	private int Type;//值== 3 | 区间（21-28） 是开关

	public String getContentLeft() {
		return ContentLeft;
	}
	
	public String getContentRight() {
		return ContentRight;
	}
	
	public Class getGotoClass() {
		return GotoClass;
	}
	
	public int getIconRes() {
		return IconRes;
	}
	
	@Override
	public int getItemType() {
		
		return 1;
	}

	public void setContentLeft(String contentLeft) {
		ContentLeft = contentLeft;
	}

	public void setContentRight(String contentRight) {
		ContentRight = contentRight;
	}

	public void setGotoClass(Class gotoClass) {
		GotoClass = gotoClass;
	}

	public void setIconRes(int iconRes) {
		IconRes = iconRes;
	}
	
	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}
	
	
}
