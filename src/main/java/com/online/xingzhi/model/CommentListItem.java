/*
 * Holds one review: the ids of master, category, user and mentor, a float score, tags, text,
 * photos, time, status, three int service ratings and the reviewer's nickname. Plain Serializable
 * data, each field with a getter and setter and no checks.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

public class CommentListItem implements Serializable{
   private String MUID;//大师unionID
   private String DOID;//大师分类标识
   private String UID;//unionID  --用户
   private String DRID;//导师UnionID
   /**
    * Level is a float, so a score such as 4.5 keeps its fraction; it is 0 until set.
    */
   private float Level;//大卦评分
   /**
    * To split Tag use split("\\|"): String.split takes a regex, and a bare "|" matches the empty
    * string, so "a|b".split("|") gives a, |, b instead of a, b.
    */
   private String Tag;//评价标签，字符串，有串联“|”
   private String Content;//内容
   private String PhotosURL;//评论相关的图片
   private String CreateTime;//创建时间
   private int Status;//状态  1，正常，2已删除，3屏蔽
   /**
    * Manner, Respond and Precision are ints with no bounds check here.
    */
   private int Manner;//服务态度（导师）
   private int Respond;//反应时间（导师）
   private int Precision;//回复准度（导师）
   private String NickName;//用户昵称
   
  
	public String getDRID() {
	return DRID;
}
public void setDRID(String drid) {
	this.DRID = drid;
}
	public String getUID() {
	return UID;
}
public void setUID(String uid) {
	this.UID = uid;
}
	public String getMUID() {
		return MUID;
	}
	public void setMUID(String mUID) {
		MUID = mUID;
	}
	public String getDOID() {
		return DOID;
	}
	public void setDOID(String dOID) {
		DOID = dOID;
	}
  
	public float getLevel() {
		return Level;
	}
	public void setLevel(float level) {
		Level = level;
	}
	public String getTag() {
		return Tag;
	}
	public void setTag(String tag) {
		Tag = tag;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getPhotosURL() {
		return PhotosURL;
	}
	public void setPhotosURL(String photosURL) {
		PhotosURL = photosURL;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public int getManner() {
		return Manner;
	}
	public void setManner(int manner) {
		Manner = manner;
	}
	public int getRespond() {
		return Respond;
	}
	public void setRespond(int respond) {
		Respond = respond;
	}
	public int getPrecision() {
		return Precision;
	}
	public void setPrecision(int precision) {
		Precision = precision;
	}

	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
   
}
