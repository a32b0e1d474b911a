/*
 * Order outcome kept for the payment screen. The balance, amount, order id and time range are
 * fixed in the constructor and only read afterwards, and the class is Serializable so the whole
 * object can be passed along.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

/**
 * 下单结果，带到支付页面
 */
public class OrderResult implements Serializable {
	private float Balance;
	private float Amount;
	private String DOID;
	private String StartTime;
	private String EndTime;

	public OrderResult(float balance, float amount, String DOID, String startTime, String endTime) {
		Balance = balance;
		Amount = amount;
		this.DOID = DOID;
		StartTime = startTime;
		EndTime = endTime;
	}

	public float getBalance() {
		return Balance;
	}

	public float getAmount() {
		return Amount;
	}

	public String getDOID() {
		return DOID;
	}

	public String getStartTime() {
		return StartTime;
	}

	public String getEndTime() {
		return EndTime;
	}
}
