/*
 * Holds a user id and an auth string; the setters return this, so calls chain.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;

/**
 * 登录信息
 */
public class LoginInfoData implements JsonInterface,Serializable{
	/** 用户编号 */
	private Integer UserId;
	/** 授权串 */
	private String Auth;
	public String getAuth() {
		return Auth;
	}
	/**
	 * Returns a boxed Integer; unboxing a null one to int throws NullPointerException.
	 */
	public Integer getUserId() {
		return UserId;
	}
	public LoginInfoData setAuth(String auth) {
		Auth = auth;
		return this;
	}
	public LoginInfoData setUserId(Integer userId) {
		UserId = userId;
		return this;
	}
	
}
