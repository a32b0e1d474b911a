/*
 * Holds the details of one shared post, including its share-link text, author, related product and
 * likes, as private fields. Every getter except getAmount returns its field unchanged; getAmount
 * formats the stored amount for display. Unlike most classes in this package it does not implement
 * Serializable, so it can't be written with Java serialization.
 */
package com.online.xingzhi.model;

import android.text.TextUtils;

import java.util.List;

public class ShaiDanDetailsBean {

	/**
	 * SystemData has Share_Title, Share_URL and Share_Description under the same names, but
	 * Share_IMG exists only here.
	 */
	private String Share_Title;
	private String Share_URL;
	private String Share_Description;
	private String Share_IMG;

	private String DOID;
	private String Amount;
	private String CreateTime;
	private String ShareContent;
	private String ShareLike;
	/**
	 * ShareImg and SharePhoto are stored and returned as the same List objects callers pass in, so
	 * changes made through a getter's result show up in this bean.
	 */
	private List<String> ShareImg;
	private List<String> SharePhoto;
	private String NickName;
	private String PhotoURL;
	private String DPName;
	private String ByName;
	private String Title;
	private String MasterPhoto;
	private String Resume;
	private String MScore;
	private String Torder;
	private String MUID;
	private String DPID;
	private String Like;
	private String Subject;

	public String getShare_Title() {
		return Share_Title;
	}

	public void setShare_Title(String share_Title) {
		Share_Title = share_Title;
	}

	public String getShare_URL() {
		return Share_URL;
	}

	public void setShare_URL(String share_URL) {
		Share_URL = share_URL;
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

	/**
	 * Most setters below give the parameter exactly the field's name, so they need the this.
	 * prefix to assign it.
	 */
	public void setDOID(String DOID) {
		this.DOID = DOID;
	}

	public String getDOID() {
		return DOID;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setAmount(String Amount) {
		this.Amount = Amount;
	}

	/**
	 * Returns null when Amount is null or empty, and otherwise the amount after a "￥" sign; for
	 * example a stored "12" reads back as "￥12". Passing that result to setAmount would store
	 * "￥12" and read back as "￥￥12", so copy the raw value instead.
	 */
	public String getAmount() {
		return TextUtils.isEmpty(Amount) ? null : "￥" + Amount;
	}

	public void setShareImg(List<String> ShareImg) {
		this.ShareImg = ShareImg;
	}

	public List<String> getShareImg() {
		return ShareImg;
	}

	public void setShareContent(String ShareContent) {
		this.ShareContent = ShareContent;
	}

	public String getShareContent() {
		return ShareContent;
	}

	public void setSharePhoto(List<String> SharePhoto) {
		this.SharePhoto = SharePhoto;
	}

	public List<String> getSharePhoto() {
		return SharePhoto;
	}

	public void setShareLike(String ShareLike) {
		this.ShareLike = ShareLike;
	}

	public String getShareLike() {
		return ShareLike;
	}

	public void setNickName(String NickName) {
		this.NickName = NickName;
	}

	public String getNickName() {
		return NickName;
	}

	public void setPhotoURL(String PhotoURL) {
		this.PhotoURL = PhotoURL;
	}

	public String getPhotoURL() {
		return PhotoURL;
	}

	public void setDPName(String DPName) {
		this.DPName = DPName;
	}

	public String getDPName() {
		return DPName;
	}

	public void setByName(String ByName) {
		this.ByName = ByName;
	}

	public String getByName() {
		return ByName;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getTitle() {
		return Title;
	}

	public void setMasterPhoto(String MasterPhoto) {
		this.MasterPhoto = MasterPhoto;
	}

	public String getMasterPhoto() {
		return MasterPhoto;
	}

	public void setResume(String Resume) {
		this.Resume = Resume;
	}

	public String getResume() {
		return Resume;
	}

	public void setMScore(String MScore) {
		this.MScore = MScore;
	}

	public String getMScore() {
		return MScore;
	}

	public void setTorder(String Torder) {
		this.Torder = Torder;
	}

	public String getTorder() {
		return Torder;
	}

	public String getMUID() {
		return MUID;
	}

	public void setMUID(String mUID) {
		MUID = mUID;
	}

	public String getDPID() {
		return DPID;
	}

	public void setDPID(String dPID) {
		DPID = dPID;
	}

	public String getLike() {
		return Like;
	}

	public void setLike(String like) {
		Like = like;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}
}
