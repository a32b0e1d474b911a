/*
 * Carries one entry of a master list; every value, including score, price, age and the flags, is a
 * String passed through its getter and setter unchanged.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

/**
 * Because all fields are Strings, an unset value reads as null rather than 0, so callers must
 * check for null before parsing numbers such as MScore, Rank or Price.
 */
public class MasterListItem implements Serializable {

	private String Title;  //问题标题
	private String UID;  // 大师UID
	/**
	 * Price stays textual, so any arithmetic or ordering needs a parse first; compared as strings,
	 * "10" sorts before "9".
	 */
	private String Price; //价格
	private String GPSmap; // 经纬度
    private String MScore;  // 大师评分
    private String Torder;  // 大师排序号
    private String PhotoURL; // 大师头像
    private String Resume; // 履历
    private String IsVerify; // 是否实名认证
    private String Rank; // 等级
    private String ByName; // 花名
    private String age; // 年龄
    /**
     * IsUrgency, like IsVerify, is a string flag, and this class defines no accepted values for
     * it.
     */
    private String IsUrgency; // 是否加急
    private String  City;
    
	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public String getGPSmap() {
		return GPSmap;
	}

	public void setGPSmap(String gPSmap) {
		GPSmap = gPSmap;
	}

	public String getMScore() {
		return MScore;
	}

	public void setMScore(String mScore) {
		MScore = mScore;
	}

	public String getTorder() {
		return Torder;
	}

	public void setTorder(String torder) {
		Torder = torder;
	}

	public String getPhotoURL() {
		return PhotoURL;
	}

	public void setPhotoURL(String photoURL) {
		PhotoURL = photoURL;
	}

	public String getResume() {
		return Resume;
	}

	public void setResume(String resume) {
		Resume = resume;
	}

	public String getIsVerify() {
		return IsVerify;
	}

	public void setIsVerify(String isVerify) {
		IsVerify = isVerify;
	}

	public String getRank() {
		return Rank;
	}

	public void setRank(String rank) {
		Rank = rank;
	}

	public String getByName() {
		return ByName;
	}

	public void setByName(String byName) {
		ByName = byName;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getIsUrgency() {
		return IsUrgency;
	}

	public void setIsUrgency(String isUrgency) {
		IsUrgency = isUrgency;
	}
    
    
}
