/*
 * Extends a BaseList of ChatListItem messages with an int Utype and two strings, Status and Alert,
 * each stored and returned unchanged.
 */
package com.online.xingzhi.model;

public class ChatListData extends BaseList<ChatListItem>{

	private int Utype;
	private String Status;
	private String Alert;

	public int getUtype() {
		return Utype;
	}

	public void setUtype(int uType) {
		Utype = uType;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getAlert() {
		return Alert;
	}

	public void setAlert(String alert) {
		Alert = alert;
	}

	
}
