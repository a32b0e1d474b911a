/*
 * Holds one product row's values as plain private fields with a getter and setter each. Every
 * getter returns its field as stored, with no defaults or formatting, so unset Strings read back
 * as null and unset numbers as 0.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

public class ProductListItem implements Serializable {
	/**
	 * Identifier-style values are Strings, while counts, flags and the two prices are int, so a
	 * text amount such as "12.50" can't be held in Price or PlanPrice without conversion.
	 */
	private String DPID;
	private String ImageURL;
	private String DPName;
	private String Resume;
	private String Summary;
	private int Status;
	private int IsFeature;
	private int SortValue;
	private int OrderCount;
	private String MUID;
	/**
	 * PScore and Discount are the only float fields, and they default to 0.0 when never set.
	 */
	private float PScore;
	private float Discount;
	/**
	 * IsUrgency is a String, unlike the int flags Status and IsFeature, so checks on it must
	 * compare text rather than numbers.
	 */
	private String IsUrgency;
	private int Price;
	private int PlanPrice;
	
	public String getDPID() {
		return DPID;
	}

	public void setDPID(String dPID) {
		DPID = dPID;
	}

	public String getImageURL() {
		return ImageURL;
	}

	public void setImageURL(String imageURL) {
		ImageURL = imageURL;
	}

	public String getDPName() {
		return DPName;
	}

	public void setDPName(String dPName) {
		DPName = dPName;
	}

	public String getResume() {
		return Resume;
	}

	public void setResume(String resume) {
		Resume = resume;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getIsFeature() {
		return IsFeature;
	}

	public void setIsFeature(int isFeature) {
		IsFeature = isFeature;
	}

	public int getSortValue() {
		return SortValue;
	}

	public void setSortValue(int sortValue) {
		SortValue = sortValue;
	}

	public int getOrderCount() {
		return OrderCount;
	}

	public void setOrderCount(int orderCount) {
		OrderCount = orderCount;
	}

	public String getMUID() {
		return MUID;
	}

	public void setMUID(String mUID) {
		MUID = mUID;
	}

	public float getPScore() {
		return PScore;
	}

	public void setPScore(float pScore) {
		PScore = pScore;
	}

	public float getDiscount() {
		return Discount;
	}

	public void setDiscount(float discount) {
		Discount = discount;
	}

	public String getIsUrgency() {
		return IsUrgency;
	}

	public void setIsUrgency(String isUrgency) {
		IsUrgency = isUrgency;
	}

	public int getPrice() {
		return Price;
	}

	public void setPrice(int price) {
		Price = price;
	}

	public int getPlanPrice() {
		return PlanPrice;
	}

	public void setPlanPrice(int planPrice) {
		PlanPrice = planPrice;
	}
}
