/*
 * Id and name of one spec of a cart item, read from JSON and exposed only through getters.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

/**
 * 购物车商品的规格 (Group1 / Group2 of a cart item)
 */
public class CartGroupData implements JsonInterface {
	private String Id;
	private String Name;

	public String getId() {
		return Id;
	}
	public String getName() {
		return Name;
	}
}
