/*
 * Read-only post row with getters only. Type separates a post (0) from a banner (1), and the other
 * coded ints are noted beside their fields. It implements Serializable, so a whole row can be
 * written with Java serialization.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

/**
 * 社区帖子列表的一项
 */
public class FriendCollectionListItem implements Serializable {
	private int Type;//0 帖子，1 广告条
	private String PhotoURL;
	private int DTID;//问题类型
	private String NickName;
	private int Sex;//1 男，2 女
	private String Birthday;
	private String Birth_Address;
	private String Content;
	private String CreateTime;
	private int Credit;//悬赏积分
	private int ReadCount;
	private int ReplyNum;

	public int getType() {
		return Type;
	}

	public String getPhotoURL() {
		return PhotoURL;
	}

	public int getDTID() {
		return DTID;
	}

	public String getNickName() {
		return NickName;
	}

	public int getSex() {
		return Sex;
	}

	public String getBirthday() {
		return Birthday;
	}

	public String getBirth_Address() {
		return Birth_Address;
	}

	public String getContent() {
		return Content;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public int getCredit() {
		return Credit;
	}

	public int getReadCount() {
		return ReadCount;
	}

	public int getReplyNum() {
		return ReplyNum;
	}
}
