/*
 * Generic wrapper read from each response: result and msg come with a payload typed by T.
 */
package com.online.xingzhi.model;

/**
 * 接口返回的统一结构：{"result":1,"data":...,"msg":"ok"}
 */
public class APIResult<T> {
	private int result;
	private String msg;
	private T data;

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
