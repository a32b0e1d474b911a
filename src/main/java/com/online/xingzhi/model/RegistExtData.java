/*
 * Holds the same three String fields that RegistData adds, AddCredit, ShareCredit and Alert, but
 * without the inherited UserInfo fields or a token.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

public class RegistExtData implements Serializable{
	private String AddCredit;
	private String ShareCredit;
	private String Alert;
	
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
}
