/*
 * Changeable result code and message pair for the password reset response, with a setter for each.
 */
package com.online.xingzhi.model;

/**
 * 找回密码结果
 */
public class FindPassWordData {
	private int result;
	private String msg;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
