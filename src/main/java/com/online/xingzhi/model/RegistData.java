/*
 * Extends UserInfo with three credit and alert Strings plus a token, so one object carries both
 * the user fields and these extras.
 */
package com.online.xingzhi.model;

public class RegistData extends UserInfo {
	private String AddCredit;
	private String ShareCredit;
	private String Alert;
	/**
	 * token is lower-case, unlike every other field in this class.
	 */
	private String token;

	public String getAddCredit() {
		return AddCredit;
	}

	public void setAddCredit(String addCredit) {
		AddCredit = addCredit;
	}

	public String getShareCredit() {
		return ShareCredit;
	}

	public void setShareCredit(String shareCredit) {
		ShareCredit = shareCredit;
	}

	public String getAlert() {
		return Alert;
	}

	public void setAlert(String alert) {
		Alert = alert;
	}
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
