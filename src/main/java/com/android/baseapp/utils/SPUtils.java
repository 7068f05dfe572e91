/*
 * Process-wide wrapper over one SharedPreferences file, which every call reopens through the
 * application instance. The file name defaults to the package name and can be swapped with
 * setName, which redirects every later read and write.
 */
package com.android.baseapp.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.android.baseapp.JiaHeApp;

public class SPUtils {
	private String name = null;

	private static SPUtils instance = null;

	/**
	 * Falls back to a fixed name when the package name is null.
	 */
	private SPUtils(){
		name = JiaHeApp.instance2.getPackageName() == null?
				"cn.galnenia.faster" :JiaHeApp.instance2.getPackageName();
	}

	/**
	 * Lazily creates the single instance on the first call, so the application instance must
	 * already exist by then.
	 */
	public static SPUtils getInstance(){
		if(instance == null){
			instance = new SPUtils();
		}

		return instance;
	}

	/**
	 * Missing keys read as false here, as 0 in getInt and as an empty string in getString.
	 */
	public boolean getBoolean(String key){
		SharedPreferences preferences = JiaHeApp.instance2.getSharedPreferences(name,
				Activity.MODE_PRIVATE);
		boolean value = preferences.getBoolean(key, false);
		return value;
	}

	public boolean getBoolean(String key ,boolean defaulet){
		SharedPreferences preferences = JiaHeApp.instance2.getSharedPreferences(name,
				Activity.MODE_PRIVATE);
		boolean value = preferences.getBoolean(key, defaulet);
		return value;
	}

	public int getInt(String key){
		SharedPreferences preferences = JiaHeApp.instance2.getSharedPreferences(name,
				Activity.MODE_PRIVATE);
		int value = preferences.getInt(key, 0);
		return value;
	}

	public String getName() {
		return name;
	}

	public String getString(String key){
		SharedPreferences preferences = JiaHeApp.instance2.getSharedPreferences(name,
				Activity.MODE_PRIVATE);
		String value = preferences.getString(key, "");
		return value;
	}

	public void setBoolean(String key,boolean value){
		SharedPreferences preferences = JiaHeApp.instance2.getSharedPreferences(name, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here and in the other setters.
		editor.commit();
	}

	public void setInt(String key,int value){
		SharedPreferences preferences = JiaHeApp.instance2.getSharedPreferences(name, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Affects only later calls; values stored under the old name stay in that file.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void setString(String key,String value){
		SharedPreferences preferences = JiaHeApp.instance2.getSharedPreferences(name, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
