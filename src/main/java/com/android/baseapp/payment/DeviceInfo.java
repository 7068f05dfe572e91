/*
 * Returns the device model name from android.os.Build.
 */
package com.android.baseapp.payment;

public class DeviceInfo {
	/**
	 * 获取设备型号
	 */
	public static String getModel() {
		return android.os.Build.MODEL;
	}
}
