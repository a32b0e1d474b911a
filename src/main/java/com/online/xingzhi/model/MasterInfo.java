/*
 * Holds one master's profile, including sharing title, description, image and link, as plain
 * mutable fields with a getter and setter each; no method validates, converts or derives anything,
 * so a value set is returned unchanged.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM computes one from the class shape,
 * and adding, removing or renaming a member makes earlier serialized instances fail to
 * deserialize.
 */
public class MasterInfo implements Serializable {

	private String UID;  // 大师UID
	private String GPSmap; // 经纬度
    /**
     * MScore is a float here, while MasterListItem and OrderListItem keep the score as a String,
     * so copying between them needs an explicit parse or format.
     */
    private float MScore;  // 大师评分
    private int Torder;  // 大师排序号
    private String PhotoURL; // 大师头像
    private String Resume; // 履历
    private String Summary; // 摘要
    private String Telephone; // 电话
    /**
     * IsVerify, Rank, Torder and FansNum are unchecked ints and read as 0 on an unset instance.
     */
    private int IsVerify; // 是否实名认证
    private int Rank; // 等级
    private String ByName; // 花名
    private int FansNum; // 粉丝
    private String Share_URL; // 分享网址

    private String Share_Title; // 分享标题
    private String Share_Description; // 分享说明
    private String Share_IMG; // 分享图片
    
	public String getShare_URL() {
		return Share_URL;
	}
	public void setShare_URL(String share_URL) {
		Share_URL = share_URL;
	}
	public String getShare_Title() {
		return Share_Title;
	}
	public void setShare_Title(String share_Title) {
		Share_Title = share_Title;
	}
	public String getShare_Description() {
		return Share_Description;
	}
	public void setShare_Description(String share_Description) {
		Share_Description = share_Description;
	}
	public String getShare_IMG() {
		return Share_IMG;
	}
	public void setShare_IMG(String share_IMG) {
		Share_IMG = share_IMG;
	}
	public String getUID() {
		return UID;
	}
	public void setUID(String uID) {
		UID = uID;
	}
	public String getGPSmap() {
		return GPSmap;
	}
	public void setGPSmap(String gPSmap) {
		GPSmap = gPSmap;
	}
	public float getMScore() {
		return MScore;
	}
	public void setMScore(float mScore) {
		MScore = mScore;
	}
	public int getTorder() {
		return Torder;
	}
	public void setTorder(int torder) {
		Torder = torder;
	}
	public String getPhotoURL() {
		return PhotoURL;
	}
	public void setPhotoURL(String photoURL) {
		PhotoURL = photoURL;
	}
	public String getResume() {
		return Resume;
	}
	public void setResume(String resume) {
		Resume = resume;
	}
	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		Summary = summary;
	}
	public String getTelephone() {
		return Telephone;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	public int getIsVerify() {
		return IsVerify;
	}
	public void setIsVerify(int isVerify) {
		IsVerify = isVerify;
	}
	public int getRank() {
		return Rank;
	}
	public void setRank(int rank) {
		Rank = rank;
	}
	public String getByName() {
		return ByName;
	}
	public void setByName(String byName) {
		ByName = byName;
	}
	public int getFansNum() {
		return FansNum;
	}
	public void setFansNum(int fansNum) {
		FansNum = fansNum;
	}
    
}
