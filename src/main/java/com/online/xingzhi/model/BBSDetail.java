/*
 * Holds the detail of one forum post: ids, author name and photo, title, content, images,
 * counters, flags, addresses, a birth date and a list of master entries. Each private field has a
 * plain getter and setter with no checks or conversion, and the class is Serializable so the whole
 * object, lists included, can be written out.
 */
package com.online.xingzhi.model;

import java.io.Serializable;
import java.util.List;

/**
 * Nothing is initialised, so every String and List starts as null and every int as 0 until a
 * setter or a deserializer sets it; readers must handle null lists and strings.
 */
public class BBSDetail implements Serializable {
    private String BID;
    private String UID;
    private String DPID;
    private String DTID;
    /**
     * Credit, Status, Btype, SortValue, IsTop, ReadCount and ReplyNum are plain ints with no range
     * check; flag-like values stay ints, not booleans.
     */
    private int Credit;
    private String Content;
    /**
     * ImagesURL is a single string kept apart from ImagesList; no code here derives one from the
     * other, so setting one leaves the other unchanged.
     */
    private String ImagesURL;
    /**
     * Times are kept as strings exactly as received, with no parsing or time zone handling.
     */
    private String CreateTime;
    private String UpdateTime;
    private int Status;
    private int Btype;
    private int SortValue;
    private int IsTop;
    private int ReadCount;
    private int ReplyNum;
    private String NickName;
    private String PhotoURL;
    private String Title;

    public String getBirth_Address() {
        return Birth_Address;
    }

    public void setBirth_Address(String birth_Address) {
        Birth_Address = birth_Address;
    }

    /**
     * Declaring this field after its accessors has no effect, since Java resolves fields anywhere
     * in the class body.
     */
    private String Birth_Address;
    private String  Now_Address;

    private List<String> ImagesList;
    /**
     * Java serialization of a BBSDetail with a non-empty Master list succeeds only if
     * AlertPersonBean.MasterBean is itself serializable; otherwise writeObject throws
     * NotSerializableException.
     */
    private List<AlertPersonBean.MasterBean> Master;

    public String getNow_Address() {
        return Now_Address;
    }

    public void setNow_Address(String now_Address) {
        Now_Address = now_Address;
    }
    public List<String> getImagesList() {
        return ImagesList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getImagesList.
     */
    public void setImagesList(List<String> imagesList) {
        ImagesList = imagesList;
    }

    
    public String getBID() {
        return BID;
    }

    public void setBID(String BID) {
        this.BID = BID;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getDPID() {
        return DPID;
    }

    public void setDPID(String DPID) {
        this.DPID = DPID;
    }
    private String DOName;
    /**
     * Sex is a bare int; nothing here maps it to labels or checks its range.
     */
    private int Sex;
    private String Birthday;

    public String getDOName() {
        return DOName;
    }

    public void setDOName(String DOName) {
        this.DOName = DOName;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }


    public String getDTID() {
        return DTID;
    }

    public void setDTID(String DTID) {
        this.DTID = DTID;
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

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getBtype() {
        return Btype;
    }

    public void setBtype(int btype) {
        Btype = btype;
    }

    public int getSortValue() {
        return SortValue;
    }

    public void setSortValue(int sortValue) {
        SortValue = sortValue;
    }

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int readCount) {
        ReadCount = readCount;
    }

    public int getReplyNum() {
        return ReplyNum;
    }

    public void setReplyNum(int replyNum) {
        ReplyNum = replyNum;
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

	public List<AlertPersonBean.MasterBean> getMaster() {
		return Master;
	}

	public void setMaster(List<AlertPersonBean.MasterBean> master) {
		Master = master;
	}

	public void toMasterBeanList1(){
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

}
