package com.online.xingzhi.model;

/**
 * 向后台请求 Ping++ 支付凭据的参数，以 JSON 发送
 */
public class PayRequestInfo {
	private String channel;//alipay / wx
	private String amount;//金额（分）
	private String orderNo;//订单号
	private String type;//DD 订单，CZ 充值，HY 会员
	private String uid;
	private String token;
	private String time;//会员时长

	public PayRequestInfo(String channel, String amount, String orderNo, String type, String uid, String token) {
		this.channel = channel;
		this.amount = amount;
		this.orderNo = orderNo;
		this.type = type;
		this.uid = uid;
		this.token = token;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
