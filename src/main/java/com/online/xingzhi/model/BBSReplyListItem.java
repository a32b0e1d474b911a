/*
 * Holds one reply under a forum post: its ids, author nickname and photo, content, likes, credit,
 * best-reply flag, follow-up answer, the original poster's id and type, and an image string. It is
 * plain Serializable data with a getter and setter per field and no logic.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

/**
 * Nothing is initialised: strings start as null and ints as 0 until set.
 */
public class BBSReplyListItem implements Serializable{
    private String  FBID;//评论的id
    private String  BID;
    private String  UID;//用户id
    private int  Grade;//消息级别，0 为文章 1 为提问 2 为回复
    private int  Credit;//消息的获取的积分
    private String  Content;//评论的内容
    private String  CreateTime;//创建时间
    /**
     * IsSelected is an int, so it is tested by comparing to a number rather than read as a
     * boolean; nothing bounds it or LikeNum.
     */
    private int  IsSelected;//是否选中为佳评
    private int  LikeNum;//点赞的数量
    private String ReContent;//追问的回复
    private String ReplyTime;//追问的回复时间
    private String NickName;//昵称
    private String PhotoURL;//用户的头像
    private String ReplyName;
    
    //原文发表人UID
	private String  PID;
	//0为普通评论，1为追问
	private String  ReplyType;
	//评论图片
	private String ImagesURL;
	//原文用户Utype，0普通用户，1导师，2大师，99为管理员
	private int  Utype;

	
	public String getPID() {
		return PID;
	}
	public void setPID(String pID) {
		PID = pID;
	}
	/**
	 * ReplyType is a String though its values are the digits 0 and 1, so callers compare with
	 * "1".equals(...) rather than ==, while Grade is an int.
	 */
	public String getReplyType() {
		return ReplyType;
	}
	public void setReplyType(String replyType) {
		ReplyType = replyType;
	}
	/**
	 * ImagesURL is one string; nothing here splits it into several URLs.
	 */
	public String getImagesURL() {
		return ImagesURL;
	}
	public void setImagesURL(String imagesURL) {
		ImagesURL = imagesURL;
	}
	
	public int getUtype() {
		return Utype;
	}
	public void setUtype(int utype) {
		Utype = utype;
	}
	public String getFBID() {
		return FBID;
	}
	public void setFBID(String fBID) {
		FBID = fBID;
	}
	public String getBID() {
		return BID;
	}
	public void setBID(String bID) {
		BID = bID;
	}
	public String getUID() {
		return UID;
	}
	public void setUID(String uID) {
		UID = uID;
	}
	public int getGrade() {
		return Grade;
	}
	public void setGrade(int grade) {
		Grade = grade;
	}
	public int getCredit() {
		return Credit;
	}
	public void setCredit(int credit) {
		Credit = credit;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public int getIsSelected() {
		return IsSelected;
	}
	public void setIsSelected(int isSelected) {
		IsSelected = isSelected;
	}
	public int getLikeNum() {
		return LikeNum;
	}
	public void setLikeNum(int likeNum) {
		LikeNum = likeNum;
	}
	public String getReContent() {
		return ReContent;
	}
	public void setReContent(String reContent) {
		ReContent = reContent;
	}
	public String getReplyTime() {
		return ReplyTime;
	}
	public void setReplyTime(String replyTime) {
		ReplyTime = replyTime;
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
	public String getReplyName() {
		return ReplyName;
	}
	public void setReplyName(String replyName) {
		ReplyName = replyName;
	}
    
}
