/*
 * Holds VIP status, end time, balance and description, all as Strings with no conversion. Unlike
 * in Profile, Balance is text here, and the class is not Serializable.
 */
package com.online.xingzhi.model;

public class VipBean {
	private String IsVip;
	private String VipEndTime;
	private String Balance;
	private String Description;
	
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
	public String getBalance() {
		return Balance;
	}
	public void setBalance(String balance) {
		Balance = balance;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	
	
}
