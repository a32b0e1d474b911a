/*
 * Holds the basic user fields shared with RegistData, which extends this class.
 */
package com.online.xingzhi.model;

import com.online.xingzhi.util.Util;

import java.io.Serializable;

public class UserInfo implements Serializable{
	private String UID;
	private String CellPhone;
	private int Utype;
	private String NickName;
	private String PhotoURL;
	
	public String getUID() {
		// Maps a null UID to "", so callers can compare or concatenate it without a null check.
		return UID==null?"":UID;
	}
	public void setUID(String uID) {
		UID = uID;
	}
	public String getCellPhone() {
		return CellPhone;
	}
	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}
	public int getUType() {
		return Utype;
	}
	public void setUType(int uType) {
		Utype = uType;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getPhotoURL() {
		// Returns the stored value after passing it through Util.GetImageUrl, not the raw field,
		// so feeding the result back into setPhotoURL stores the converted value.
		return Util.GetImageUrl(PhotoURL);
	}
	public void setPhotoURL(String photoURL) {
		PhotoURL = photoURL;
	}
}
