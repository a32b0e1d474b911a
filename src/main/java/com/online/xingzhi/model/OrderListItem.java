/*
 * Holds one consultation order: the master's profile fields, personal details such as Sex,
 * Birthday and addresses, payment data, time strings and coded status flags. Every getter returns
 * its field unchanged except getStartTime, which turns null into an empty string. The int codes
 * take the values noted beside their fields, but no setter checks them.
 */
package com.online.xingzhi.model;

import java.io.Serializable;
import java.util.List;

public class OrderListItem implements Serializable {
	/**
	 * DOID has the same name and type as the DOID field of MessageListItem.
	 */
	private String DOID;
	private String UID;
	private String MUID;
	private int DPID;
	private String DPName;
	private String DOName;
	private String ByName;
	private String PhotoURL;
	private String Resume;
	/**
	 * MScore and Torder are Strings here but a float and an int in MasterInfo, so moving a
	 * master's data between the two classes needs parsing or formatting.
	 */
	private String MScore;
	private String Torder;
	private int Utype;
	private String Birth_Address;
	private String Now_Address;
	private String Industry;
	private int Sex;
	private String Birthday;
	private int DTID;
	private int PayWay;
	private String ImageURL;
	/**
	 * QTID is null until set, so callers iterating it must guard against null.
	 */
	private List<String> QTID;
	/**
	 * Discount is a double and Amount an int; no method here combines them or derives one from the
	 * other.
	 */
	private double Discount;
	private String CreateTime ;
	private String UpdateTime;
	/**
	 * StartTime and EndTime are raw strings with no parsing and no check that one precedes the
	 * other.
	 */
	private String StartTime;
	private String EndTime;
	/**
	 * Status reads 0 on an unset instance, the same value as the first listed state, so a missing
	 * status cannot be told apart from it.
	 */
	private int Status;  // 已预约0，已咨询1，已回复2  -1已取消 -2大师确认取消 -3退款处理中 -4已退款
	private int SortValue; 
	private int IsOpen;   //是否开放    0:不开放    1：开放
	private int Scale;    
	private int SendEmail; 
	private int NeedPlan;  // 是否提供规划    0：不提供    1：提供
	private int RenewStatus; // 是否允许续问  0:不允许    1：允许
	private String IsShare;
	/**
	 * timeLength is not linked to StartTime or EndTime; setting one leaves the others unchanged.
	 */
	private int timeLength;  //咨询时长
	private int Amount; //订单已支付金额
	
    
    
	/**
	 * Returns "" in place of null, so callers can call isEmpty or length without a null check; an
	 * order whose StartTime was never set yields "" of length 0. getEndTime has no such fallback
	 * and can return null.
	 */
	public String getStartTime() {
		return StartTime == null ? "" : StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getByName() {
		return ByName;
	}
	public void setByName(String byName) {
		ByName = byName;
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
	public int getUtype() {
		return Utype;
	}
	public void setUtype(int utype) {
		Utype = utype;
	}
	public String getBirth_Address() {
		return Birth_Address;
	}
	public void setBirth_Address(String birth_Address) {
		Birth_Address = birth_Address;
	}
	public String getNow_Address() {
		return Now_Address;
	}
	public void setNow_Address(String now_Address) {
		Now_Address = now_Address;
	}
	
	public String getIndustry() {
		return Industry;
	}
	public void setIndustry(String industry) {
		Industry = industry;
	}
	public String getDOID() {
		return DOID;
	}
	public void setDOID(String dOID) {
		DOID = dOID;
	}
	public String getUID() {
		return UID;
	}
	public void setUID(String uID) {
		UID = uID;
	}
	public String getMUID() {
		return MUID;
	}
	public void setMUID(String mUID) {
		MUID = mUID;
	}
	public int getDPID() {
		return DPID;
	}
	public void setDPID(int dPID) {
		DPID = dPID;
	}
	public String getDOName() {
		return DOName;
	}
	public void setDOName(String dOName) {
		DOName = dOName;
	}
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public String getBirthday() {
		return Birthday;
	}
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}
	public int getDTID() {
		return DTID;
	}
	public void setDTID(int dTID) {
		DTID = dTID;
	}
	public int getPayWay() {
		return PayWay;
	}
	public void setPayWay(int payWay) {
		PayWay = payWay;
	}
	public double getDiscount() {
		return Discount;
	}
	public void setDiscount(double discount) {
		Discount = discount;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public int getSortValue() {
		return SortValue;
	}
	public void setSortValue(int sortValue) {
		SortValue = sortValue;
	}
	public int getIsOpen() {
		return IsOpen;
	}
	public void setIsOpen(int isOpen) {
		IsOpen = isOpen;
	}
	public int getScale() {
		return Scale;
	}
	public void setScale(int scale) {
		Scale = scale;
	}
	public int getSendEmail() {
		return SendEmail;
	}
	public void setSendEmail(int sendEmail) {
		SendEmail = sendEmail;
	}
	public int getNeedPlan() {
		return NeedPlan;
	}
	public void setNeedPlan(int needPlan) {
		NeedPlan = needPlan;
	}
	
	public String getIsShare() {
		return IsShare;
	}
	public void setIsShare(String isShare) {
		IsShare = isShare;
	}
	public String getImageURL() {
		return ImageURL;
	}
	public void setImageURL(String imageURL) {
		ImageURL = imageURL;
	}
	public List<String> getQTID() {
		return QTID;
	}
	public void setQTID(List<String> qTID) {
		QTID = qTID;
	}
	public String getDPName() {
		return DPName;
	}
	public void setDPName(String dPName) {
		DPName = dPName;
	}
	public int getTimeLength() {
		return timeLength;
	}
	public void setTimeLength(int timeLength) {
		this.timeLength = timeLength;
	}
	public int getRenewStatus() {
		return RenewStatus;
	}
	public void setRenewStatus(int renewStatus) {
		RenewStatus = renewStatus;
	}
	public int getAmount() {
		return Amount;
	}
	public void setAmount(int amount) {
		Amount = amount;
	}


}
