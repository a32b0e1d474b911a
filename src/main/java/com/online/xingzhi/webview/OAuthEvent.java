/*
 * Carries an OAuth code or token inside a WebViewEvent whose type string is chosen at
 * construction.
 */
package com.online.xingzhi.webview;

/**
 * OAuth授权处理事件,包括新浪的授权方式
 * 
 * 
 */
public class OAuthEvent extends WebViewEvent {
	/**
	 * 新浪的OAuth授权事件
	 */
	public static final String SINA_OAUTH = "sina_oauth";
	/**
	 * OAuth授权的code,或者token
	 */
	public String code;

	public OAuthEvent(String type) {
		super(type);

	}

}
