/*
 * One comment as read by NewsCommentListAdapter, which completes PhotoURL with Util.GetImageUrl
 * and shows it with rounded corners.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

/**
 * 文章的一条评论
 */
public class NewsCommentListItem implements Serializable {
	private String NickName;
	private String PhotoURL;//评论人头像
	private String Content;
	private String CreateTime;

	public String getNickName() {
		return NickName;
	}

	public String getPhotoURL() {
		return PhotoURL;
	}

	public String getContent() {
		return Content;
	}

	public String getCreateTime() {
		return CreateTime;
	}
}
