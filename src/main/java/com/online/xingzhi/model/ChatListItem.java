/*
 * Holds one message in a chat thread: its ids, sender id, nickname and photo, text, server image
 * string, time, two int flags, and a LocalImageUrl string beside the server's ImagesURL. Plain
 * Serializable data with no logic.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

public class ChatListItem implements Serializable{
	
	private String DOFID;
	private String DOID;
	private String UID;
	private String Content;
	private String ImagesURL;
	private String CreateTime;
	/**
	 * Both flags are ints, so callers test them as numbers rather than booleans; nothing here
	 * limits their values.
	 */
	private int IsMaster;// 是否为导师
	private int IsPrimary; // 是否是主卦
	private String NickName ;
	private String PhotoURL;
	/**
	 * LocalImageUrl and ImagesURL are separate; no code here copies one into the other, so a
	 * message can carry both, one or neither.
	 */
	private String LocalImageUrl;
	
	public String getLocalImageUrl() {
		return LocalImageUrl;
	}

	public void setLocalImageUrl(String localImageUrl) {
		LocalImageUrl = localImageUrl;
	}

	public String getDOFID() {
		return DOFID;
	}

	public void setDOFID(String dOFID) {
		DOFID = dOFID;
	}

	public String getDOID() {
		return DOID;
	}

	public void setDOID(String dOID) {
		DOID = dOID;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getImagesURL() {
		return ImagesURL;
	}

	public void setImagesURL(String imagesURL) {
		ImagesURL = imagesURL;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public int getIsMaster() {
		return IsMaster;
	}

	public void setIsMaster(int isMaster) {
		IsMaster = isMaster;
	}

	public int getIsPrimary() {
		return IsPrimary;
	}

	public void setIsPrimary(int isPrimary) {
		IsPrimary = isPrimary;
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

}
