/*
 * Wraps a single NewsContent, despite the field name list, together with a reviews flag that stays
 * false until set.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

public class NewsContentData implements Serializable {
	private NewsContent list;
	private boolean reviews;
	public NewsContent getList() {
		return list;
	}
	public void setList(NewsContent list) {
		this.list = list;
	}
	public boolean isReviews() {
		return reviews;
	}
	public void setReviews(boolean reviews) {
		this.reviews = reviews;
	}
	
}
