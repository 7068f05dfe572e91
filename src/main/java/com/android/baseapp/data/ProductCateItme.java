/*
 * One category entry with an id, an image URL and a name, whose getters substitute defaults for
 * missing values.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class ProductCateItme implements JsonInterface {
	private String Id;
	private String ImgUrl;
	private String Name;
	public String getId() {
		// A null id reads as "0"; a null image URL or name below reads as an empty string.
		return Id == null? "0" : Id;
	}
	public String getImgUrl() {
		return ImgUrl == null ? "" : ImgUrl;
	}
	public String getName() {
		return Name == null ? "" : Name;
	}
	public void setId(String id) {
		Id = id;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public void setName(String name) {
		Name = name;
	}
	
	
}
