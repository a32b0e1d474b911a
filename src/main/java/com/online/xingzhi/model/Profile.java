/*
 * Collects one user's account, contact, personal and order-count details as private fields, each
 * reached only through a getter and a setter that store and return the value unchanged. Nothing
 * here validates or converts: Birthday, LastTime and VipEndTime stay as text, and the caller
 * decides their format. Unset String fields read back as null and unset numbers as 0.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

public class Profile implements Serializable {
	/**
	 * UID is returned raw here, so it may be null, whereas UserInfo.getUID maps null to an empty
	 * string.
	 */
	private String UID;
	private String TrueName;
	private String NickName;
	private String QQ;
	private String WeixinName;
	private String WeixinCode;
	private String PhotoURL;
	private String Email;
	/**
	 * Balance is a float here, while VipBean holds its Balance as a String, so moving a value
	 * between them needs an explicit conversion.
	 */
	private float Balance;
	private int Credit;
	private String CellPhone;
	private String Birthday;
	private String LastTime;
	/**
	 * Sex, LoginNum, Utype and the four Order fields are int and default to 0, so a 0 can't be
	 * told apart from a value that was never set.
	 */
	private int Sex;
	private int LoginNum;
	private String Referer;
	private int Utype;
	private String Address;
	private String Area;
	private String MenuURL;
	private String MenuName;
	private String Degree;
	private String Marriage;
	private String Job;
	private String IsCounsel;
	private String IsLx;
	private String City;
	/**
	 * IsVip and VipEndTime are Strings, as in VipBean, and IsUrgency is a String, as in
	 * ProductListItem.
	 */
	private String IsUrgency;
	private String IsVip;
	private String VipEndTime;
	/**
	 * The four order counters are only set and read; nothing keeps them consistent, so OrderAll
	 * need not equal the sum of the other three.
	 */
	private int OrderAll;
	private int OrderAccept;
	private int OrderChat;
	private int OrderReview;
	
	public int getOrderAll() {
		return OrderAll;
	}

	public void setOrderAll(int orderAll) {
		OrderAll = orderAll;
	}

	public int getOrderAccept() {
		return OrderAccept;
	}

	public void setOrderAccept(int orderAccept) {
		OrderAccept = orderAccept;
	}

	public int getOrderChat() {
		return OrderChat;
	}

	public void setOrderChat(int orderChat) {
		OrderChat = orderChat;
	}

	public int getOrderReview() {
		return OrderReview;
	}

	public void setOrderReview(int orderReview) {
		OrderReview = orderReview;
	}

	public String getWeixinCode() {
		return WeixinCode;
	}

	public void setWeixinCode(String weixinCode) {
		WeixinCode = weixinCode;
	}

	public String getQQ() {
		return QQ;
	}

	/**
	 * The parameter qQ differs from the field QQ only in case, so the assignment needs no this
	 * prefix.
	 */
	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getWeixinName() {
		return WeixinName;
	}

	public void setWeixinName(String weixinName) {
		WeixinName = weixinName;
	}

	public String getJob() {
		return Job;
	}

	public void setJob(String job) {
		Job = job;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public float getBalance() {
		return Balance;
	}

	public void setBalance(float balance) {
		Balance = balance;
	}

	public int getCredit() {
		return Credit;
	}

	public void setCredit(int credit) {
		Credit = credit;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getLastTime() {
		return LastTime;
	}

	public void setLastTime(String lastTime) {
		LastTime = lastTime;
	}

	public int getLoginNum() {
		return LoginNum;
	}

	public void setLoginNum(int loginNum) {
		LoginNum = loginNum;
	}

	public String getReferer() {
		return Referer;
	}

	public void setReferer(String referer) {
		Referer = referer;
	}

	public String getCellPhone() {
		return CellPhone;
	}

	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}

	/**
	 * These accessors are named getUtype and setUtype, while UserInfo names its accessors for the
	 * same field getUType and setUType, so code that finds accessors by name must handle both
	 * spellings.
	 */
	public int getUtype() {
		return Utype;
	}

	public void setUtype(int utype) {
		Utype = utype;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getPhotoURL() {
		return PhotoURL;
	}

	public void setPhotoURL(String photoURL) {
		PhotoURL = photoURL;
	}

	public String getMenuURL() {
		return MenuURL;
	}

	public void setMenuURL(String menuURL) {
		MenuURL = menuURL;
	}

	public String getMenuName() {
		return MenuName;
	}

	public void setMenuName(String menuName) {
		MenuName = menuName;
	}

	public String getDegree() {
		return Degree;
	}

	public void setDegree(String degree) {
		Degree = degree;
	}

	public String getMarriage() {
		return Marriage;
	}

	public void setMarriage(String marriage) {
		Marriage = marriage;
	}

	public String getIsCounsel() {
		return IsCounsel;
	}

	public void setIsCounsel(String isCounsel) {
		IsCounsel = isCounsel;
	}

	public String getIsLx() {
		return IsLx;
	}

	public void setIsLx(String isLx) {
		IsLx = isLx;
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

	public String getIsVip() {
		return IsVip;
	}

	public void setIsVip(String isVip) {
		IsVip = isVip;
	}

	public String getVipEndTime() {
		return VipEndTime;
	}

	public void setVipEndTime(String vipEndTime) {
		VipEndTime = vipEndTime;
	}
	
}
