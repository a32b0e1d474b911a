/*
 * Gathers one order's detail: the OrderListItem in info, a CommentListItem in reviews, free-text
 * content, reply and plan, an image address, a balance and two prompt texts, each passed through a
 * getter and setter unchanged.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

public class OrderDetail implements Serializable {
	/**
	 * imagesURL is separate from the ImageURL inside info; nothing here keeps the two equal.
	 */
	private String imagesURL;
	private OrderListItem info;
	private CommentListItem reviews;
	private String content;
	private String reply;
	private String plan;
	/**
	 * balance is a float, so a value such as 0.1 is stored only approximately, while OrderListItem
	 * keeps its paid Amount as an int.
	 */
	private float balance; // 大师余额
	private String editTimeMsg; // 咨询时间修改提示文字
	private String cancelMsg;// 咨询取消提示文字（不退款）

	
	public String getCancelMsg() {
		return cancelMsg;
	}

	public void setCancelMsg(String cancelMsg) {
		this.cancelMsg = cancelMsg;
	}

	public String getEditTimeMsg() {
		return editTimeMsg;
	}

	public void setEditTimeMsg(String editTimeMsg) {
		this.editTimeMsg = editTimeMsg;
	}

	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}

	public String getImagesURL() {
		return imagesURL;
	}

	public void setImagesURL(String imagesURL) {
		this.imagesURL = imagesURL;
	}

	public OrderListItem getInfo() {
		return info;
	}

	public void setInfo(OrderListItem info) {
		this.info = info;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getPlan() {
		return plan;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	public CommentListItem getReviews() {
		return reviews;
	}

	public void setReviews(CommentListItem reviews) {
		this.reviews = reviews;
	}

}
