/*
 * Holds one news article in full: identifiers, text, image, counters, coded int flags and sharing
 * text, each behind a plain getter and setter. The flags take the values noted beside their
 * fields, but no setter checks them, so any int can be stored. On an unset instance the counters
 * and flags read 0 and the strings null.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

public class NewsContent implements Serializable {
    /**
     * NID, MUID and NTID are string identifiers; NTID has the same name and type as the NTID of
     * NewsTypeListItem.
     */
    private String NID;
    private String MUID;
    private String Title;
    private String Summary;
    private String Content;
    private String ImageURL;
    private String NTID;
    private String CreateTime;
    /**
     * ReadCount, ReviewNum, LikeNum and FavourNum are independent counters; setting Like does not
     * change LikeNum, so a caller that changes one must update the other itself.
     */
    private int ReadCount;
    private int Status;
    private int IsFeature; //0普通viewpager  1精选
    private int IsAdmin; // 0大师贴，1后台贴
    /**
     * SortValue is only stored; this class implements no Comparable or other ordering on it.
     */
    private int SortValue;
    private int ReviewNum;  
    private int LikeNum;  
    private int FavourNum;
    private int Like; // -1不喜欢，0未操作，1喜欢
    
	/**
	 * Unlike MasterInfo, the sharing fields here have no image field, only title, description and
	 * link.
	 */
	private String Share_Title; // 分享标题
    private String Share_Description; // 分享说明
    private String Share_URL; // 分享网址
    
	public int getLike() {
		return Like;
	}
	public void setLike(int like) {
		Like = like;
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
	public String getShare_URL() {
		return Share_URL;
	}
	public void setShare_URL(String share_URL) {
		Share_URL = share_URL;
	}
	public String getNID() {
		return NID;
	}
	public void setNID(String nID) {
		NID = nID;
	}
	public String getMUID() {
		return MUID;
	}
	public void setMUID(String mUID) {
		MUID = mUID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		Summary = summary;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getImageURL() {
		return ImageURL;
	}
	public void setImageURL(String imageURL) {
		ImageURL = imageURL;
	}
	public String getNTID() {
		return NTID;
	}
	public void setNTID(String nTID) {
		NTID = nTID;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public int getReadCount() {
		return ReadCount;
	}
	public void setReadCount(int readCount) {
		ReadCount = readCount;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public int getIsFeature() {
		return IsFeature;
	}
	public void setIsFeature(int isFeature) {
		IsFeature = isFeature;
	}
	
	public int getIsAdmin() {
		return IsAdmin;
	}
	public void setIsAdmin(int isAdmin) {
		IsAdmin = isAdmin;
	}
	public int getSortValue() {
		return SortValue;
	}
	public void setSortValue(int sortValue) {
		SortValue = sortValue;
	}
	public int getReviewNum() {
		return ReviewNum;
	}
	public void setReviewNum(int reviewNum) {
		ReviewNum = reviewNum;
	}
	public int getLikeNum() {
		return LikeNum;
	}
	public void setLikeNum(int likeNum) {
		LikeNum = likeNum;
	}
	public int getFavourNum() {
		return FavourNum;
	}
	public void setFavourNum(int favourNum) {
		FavourNum = favourNum;
	}
		
}
