/*
 * Carries one conversation entry of a message list and orders entries by descending LongTime
 * through compareTo.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

/**
 * Ordering uses LongTime alone, so two items with equal LongTime but different DOID compare as 0,
 * and a sorted set such as TreeSet would keep only one of them.
 */
public class MessageListItem implements Serializable,Comparable<MessageListItem>{
	private String uid;
	private String DOID;
	private String NickName;
	private String NewMessage;
	private String PhotoURL;
	private int NeedRead;
	/**
	 * CreateTime and LongTime are set separately and sorting reads only LongTime, so an item whose
	 * LongTime was never set sorts as 0, after every positive time.
	 */
	private String CreateTime;
	private long LongTime;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getNeedRead() {
		return NeedRead;
	}

	public void setNeedRead(int needRead) {
		NeedRead = needRead;
	}

	public String getNewMessage() {
		return NewMessage;
	}
	
	public void setNewMessage(String newMessage) {
		NewMessage = newMessage;
	}

	public String getDOID() {
		return DOID;
	}

	public void setDOID(String dOID) {
		DOID = dOID;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getPhotoURL() {
		return PhotoURL;
	}

	public void setPhotoURL(String photoURL) {
		PhotoURL = photoURL;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public long getLongTime() {
		return LongTime;
	}

	public void setLongTime(long longTime) {
		LongTime = longTime;
	}

	// 按时间倒序，最新的排在前面
	@Override
	public int compareTo(MessageListItem another) {
		// If this LongTime is 200 and the other is 100, this returns -1, so 200 is placed first.
		// Equal times compare as 0.
		return Long.compare(another.getLongTime(), LongTime);
	}


}
