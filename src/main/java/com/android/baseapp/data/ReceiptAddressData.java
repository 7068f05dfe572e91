/*
 * One delivery address with its id, full address text, province, city and area ids, recipient
 * name, mobile number and a default marker. It is Serializable. An extra isChecked flag, which
 * starts false, tracks selection separately from the address data.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ReceiptAddressData implements JsonInterface,Serializable{
	private String AddrId;
	private String Address;
	private String AreaId;
	private String CityId;
	private String ProvinceId;
	private String Default;
	private String Mobile;
	private String RealName;
	/**
	 * Starts false on each new instance; only setChecked changes it.
	 */
	private boolean isChecked = false;
	

	public String getAddrId() {
		return AddrId;
	}
	public String getAddress() {
		return Address;
	}
	public String getAreaId() {
		return AreaId;
	}
	public String getCityId() {
		return CityId;
	}
	public String getDefault() {
		return Default;
	}
	public String getMobile() {
		return Mobile;
	}
	public String getRealName() {
		return RealName;
	}
	public String getProvinceId() {
		return ProvinceId;
	}


	public void setAddrId(String addrId) {
		AddrId = addrId;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public void setAreaId(String areaId) {
		AreaId = areaId;
	}
	public void setCityId(String cityId) {
		CityId = cityId;
	}
	/**
	 * The parameter is called default1 because default is a reserved word in Java.
	 */
	public void setDefault(String default1) {
		Default = default1;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public void setProvinceId(String provinceId) {
		ProvinceId = provinceId;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}
}
