/*
 * Combines a BaseList of BBSReplyListItem replies with one BBSDetail post held in info.
 */
package com.online.xingzhi.model;

public class BBSDetailData extends BaseList<BBSReplyListItem>{
	private BBSDetail info;

	public BBSDetail getInfo() {
		return info;
	}

	public void setInfo(BBSDetail info) {
		this.info = info;
	}

}
