/*
 * Event raised by WebJSInterface for reply, share and show-message calls from page script; only
 * the fields for its type are set, and the others keep their defaults.
 */
package com.online.xingzhi.webview;

import org.firefox.event.Event;

public class WebJsEvent extends Event {

	public static final String JS_REPLY_CLICK = "js_reply_click";
	public static final String JS_SHARE_CLICK = "js_share_click";
	public static final String JS_SHOW_MSG = "js_show_msg";

	// reply
	/**
	 * 回复按钮
	 */
	public boolean isReply;
	/**
	 * 微博的id
	 */
	public String tid;
	/**
	 * 评论区域的id
	 */
	public String replyid;
	// share
	/**
	 * 分享的数据
	 */
	public String shareData;
	// show msg
	public String msg;

	public WebJsEvent(String type) {
		super(type);
	}

}
