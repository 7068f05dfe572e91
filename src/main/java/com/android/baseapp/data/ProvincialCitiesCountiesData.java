/*
 * Id and name shared by province, city and district entries, read-only once filled from JSON.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

/**
 * 省、市、区共有的字段
 */
public class ProvincialCitiesCountiesData implements JsonInterface {
	private String Id;
	private String Name;

	public String getId() {
		return Id;
	}
	public String getName() {
		return Name;
	}
}
