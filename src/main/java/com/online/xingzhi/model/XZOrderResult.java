/*
 * Holds an order's amount, balance, DOID and time span, and can turn itself into an OrderResult or
 * into a short text string.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

public class XZOrderResult implements Serializable {
	private float Amount;
	private float Balance;
	private String DOID;
	private String StartTime;
	private String EndTime;
	
	public float getBalance() {
		return Balance;
	}

	public void setBalance(float balance) {
		Balance = balance;
	}

	public float getAmount() {
		return Amount;
	}

	public void setAmount(float amount) {
		Amount = amount;
	}

	public String getDOID() {
		return DOID;
	}

	public void setDOID(String dOID) {
		DOID = dOID;
	}

	public OrderResult toOrderResule() {
		// Passes balance before amount, so this argument order must match the order of the
		// OrderResult constructor's parameters.
		return new OrderResult(getBalance(), getAmount(), getDOID(), getStartTime(), getEndTime());
	}
	
	@Override
	public String toString() {
		// Joins DOID, Amount and Balance with "__". For DOID "a1", 12.5 and 3.0 this gives
		// "a1__12.5__3.0", and a null DOID prints as "null".
		return DOID+"__"+Amount+"__"+Balance;
	}

	public String getStartTime() {
		return StartTime;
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
}
