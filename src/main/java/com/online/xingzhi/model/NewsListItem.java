/*
 * Holds a short form of one news article, sharing NID, Title, ImageURL, the counters and
 * CreateTime with NewsContent, each behind a plain getter and setter.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

public class NewsListItem implements Serializable {
    private String NID;
    private String Title;

    private String ImageURL;
    private int ReadCount;
    private int ReviewNum;
    private int LikeNum;
    /**
     * This counter is spelt FavoutNum, while NewsContent spells its counterpart FavourNum, so
     * copying between the classes must map the names by hand, and renaming either field also
     * changes its accessor names.
     */
    private int FavoutNum;
    private String CreateTime;
	public String getNID() {
		return NID;
	}
	public void setNID(String nID) {
		NID = nID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getImageURL() {
		return ImageURL;
	}
	public void setImageURL(String imageURL) {
		ImageURL = imageURL;
	}
	public int getReadCount() {
		return ReadCount;
	}
	public void setReadCount(int readCount) {
		ReadCount = readCount;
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
	public int getFavoutNum() {
		return FavoutNum;
	}
	public void setFavoutNum(int favoutNum) {
		FavoutNum = favoutNum;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
   
}
