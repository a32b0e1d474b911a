/*
 * Holds one entry of a credit list as fields with a getter and setter each, all returning values
 * unchanged. Credit, CFunction and Ctype are int and default to 0, and CreateTime stays as text.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

public class ScoreListItem implements Serializable {
	private String CID;
	private String UID;
	private int Credit;
	private String Description;
	private int CFunction;
	private String CreateTime;
	private int Ctype;
	
	public String getCID() {
		return CID;
	}

	public void setCID(String cID) {
		CID = cID;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public void setCredit(int credit) {
		Credit = credit;
	}

	public int getCredit() {
		return Credit;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}
	
	public int getCFunction() {
		return CFunction;
	}

	/**
	 * The parameter has exactly the field's name, so this. is needed; without it the assignment
	 * would only set the parameter.
	 */
	public void setCFunction(int CFunction) {
		this.CFunction = CFunction;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public int getCtype() {
		return Ctype;
	}

	public void setCtype(int ctype) {
		Ctype = ctype;
	}

}
