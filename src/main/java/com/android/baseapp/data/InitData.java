/*
 * Collects start-up values: an app screen block, a device id, the server time as a long, a
 * server-stop notice and an update notice. The nested classes are static and expose public fields
 * with no accessors, so they can be built and filled without an InitData.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class InitData implements JsonInterface {

	private AppScreen AppScreen;
	private String DeviceId;
	private long ServerTime;
	/**
	 * The field is named Server, but its accessors are getStopServer and setStopServer.
	 */
	private StopServer Server;
	private Update Update;

	public AppScreen getAppScreen() {
		return AppScreen;
	}

	public String getDeviceId() {
		return DeviceId;
	}

	public long getServerTime() {
		return ServerTime;
	}

	public StopServer getStopServer() {
		return Server;
	}

	public Update getUpdate() {
		return Update;
	}

	public void setAppScreen(AppScreen appScreen) {
		AppScreen = appScreen;
	}

	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}

	public void setServerTime(long serverTime) {
		ServerTime = serverTime;
	}

	public void setStopServer(StopServer server) {
		Server = server;
	}

	public void setUpdate(Update update) {
		Update = update;
	}

	public static class Update implements JsonInterface {
		public String Url;
		public String Version;
		public String LowMsg;
		/**
		 * LowVerCode is text, not a number, so comparing it with an installed version code needs
		 * parsing first.
		 */
		public String LowVerCode;
		public String Feature;
	}


	/**
	 * 停机
	 */
	public static class StopServer implements JsonInterface{

		public String Result;
		public int Status;
	}

	/**
	 * 是否登录
	 */
	public static class IsLogin implements JsonInterface{

		public String Result;
		public int Status;
	}

	/**
	 * 启动页面
	 */
	public static class AppScreen implements JsonInterface {
		public String AppUrl;
		public String ImgUrl;
		public String EndTime;
		public String StartTime;
	}
}
