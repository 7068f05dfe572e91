/*
 * Describes the device and app environment, namely software version, device type, system version,
 * network type and channel, as five strings whose snake_case names are matched by their getters
 * and setters.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class PhoneInfo implements JsonInterface{
	/**
	 * Versions are kept as free text; nothing here parses or compares them.
	 */
	private String soft_version;
	private String device_type;
	private String system_version;
	private String net_type;//网络类型
	private String channel_type;//渠道商
	
	public String getSoft_version() {
		return soft_version;
	}
	public String getDevice_type() {
		return device_type;
	}
	public String getSystem_version() {
		return system_version;
	}
	public String getNet_type() {
		return net_type;
	}
	public String getChannel_type() {
		return channel_type;
	}
	public void setSoft_version(String softVersion) {
		soft_version = softVersion;
	}
	public void setDevice_type(String deviceType) {
		device_type = deviceType;
	}
	public void setSystem_version(String systemVersion) {
		system_version = systemVersion;
	}
	public void setNet_type(String netType) {
		net_type = netType;
	}
	public void setChannel_type(String channelType) {
		channel_type = channelType;
	}
	
	
}
