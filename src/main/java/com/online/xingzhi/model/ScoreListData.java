/*
 * A score page plus the url of the rules page.
 */
package com.online.xingzhi.model;

/**
 * 积分记录列表，url 为积分规则页面
 */
public class ScoreListData extends BaseList<ScoreListItem> {
	private String url;

	public String getUrl() {
		return url;
	}
}
