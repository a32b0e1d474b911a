/*
 * Login payload; the user's details come in the field named list, which is not a list.
 */
package com.online.xingzhi.model;

/**
 * 登录返回：token 与用户信息
 */
public class LoginData {
	private String token;
	private UserInfo list;

	public String getToken() {
		return token;
	}

	public UserInfo getList() {
		return list;
	}
}
