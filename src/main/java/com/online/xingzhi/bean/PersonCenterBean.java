/*
 * Carries one user's profile fields and a list of Info records, with a getter and setter per field
 * and no other logic. It implements Serializable, as does Info, so a whole object with its list
 * can be written into a Bundle or Intent extra, provided the list object itself is serializable.
 * Apart from Sex, every field is a String or a list. Numbers, dates and flags therefore all arrive
 * as text, and any parsing is left to callers.
 */
package com.online.xingzhi.bean;

import java.io.Serializable;
import java.util.List;

public class PersonCenterBean implements Serializable {

    private String TrueName;
    private String Birthday;
    /**
     * The only primitive field: it reads 0 when never set, while every other field reads null.
     */
    private int Sex;
    private String Degree;
    /**
     * UID is also a field of Info; both are Strings.
     */
    private String UID;
    private String Email;
    private String QQ;
    private String WeixinCode;
    private String WeixinName;
    private String Marriage;
    private String Job;
    private String Address;
    private String Area;
    private String City;
    /**
     * IsVip, IsLx and IsCounsel are Strings, not booleans, so checks on them compare text.
     */
    private String IsVip;
    /**
     * Kept as text; no date parsing happens in this class.
     */
    private String VipEndTime;
    private String IsLx;
    private String IsCounsel;
    private String openid;
    private String codeID;
    private String codeUrl;
    /**
     * Credit and Balance are Strings, so arithmetic on them needs parsing first, and parsing fails
     * on null or non-numeric text.
     */
    private String Credit;
    private String Balance;
    private String LastTime;
    private String LoginNum;
    private String Referer;
    /**
     * Device and Channel are plain Strings; nothing here limits them to a set of values.
     */
    private String Device;
    private String Channel;
    private String Summary;
    /**
     * Kept as a String, so leading zeros or a plus sign stay exactly as given.
     */
    private String CellPhone;
    private String Utype;
    private String NickName;
    /**
     * PhotoURL also exists on Info, so the user and each Info entry carry separate values.
     */
    private String PhotoURL;
    /**
     * MenuName and MenuURL are single Strings, so the object carries one menu entry, not a list of
     * them.
     */
    private String MenuName;
    private String MenuURL;
    /**
     * Null until setList is called. getList returns the stored list itself, so changes made
     * through it show in this object.
     */
    private List<Info> list;

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String TrueName) {
        this.TrueName = TrueName;
    }

    public String getUID() {
        return UID;
    }

    /**
     * Setters assign the value as given, with no check for null or format.
     */
    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    /**
     * Returns 0 both for a stored 0 and for a value that was never set.
     */
    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        this.Sex = sex;
    }

    public String getDegree() {
        return Degree;
    }

    public void setDegree(String Degree) {
        this.Degree = Degree;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getWeixinCode() {
        return WeixinCode;
    }

    public void setWeixinCode(String WeixinCode) {
        this.WeixinCode = WeixinCode;
    }

    public String getWeixinName() {
        return WeixinName;
    }

    public void setWeixinName(String WeixinName) {
        this.WeixinName = WeixinName;
    }

    public String getMarriage() {
        return Marriage;
    }

    public void setMarriage(String Marriage) {
        this.Marriage = Marriage;
    }

    public String getJob() {
        return Job;
    }

    public void setJob(String Job) {
        this.Job = Job;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getIsVip() {
        return IsVip;
    }

    public void setIsVip(String IsVip) {
        this.IsVip = IsVip;
    }

    public String getVipEndTime() {
        return VipEndTime;
    }

    public void setVipEndTime(String VipEndTime) {
        this.VipEndTime = VipEndTime;
    }

    public String getIsLx() {
        return IsLx;
    }

    public void setIsLx(String IsLx) {
        this.IsLx = IsLx;
    }

    public String getIsCounsel() {
        return IsCounsel;
    }

    public void setIsCounsel(String IsCounsel) {
        this.IsCounsel = IsCounsel;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getCodeID() {
        return codeID;
    }

    public void setCodeID(String codeID) {
        this.codeID = codeID;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public String getCredit() {
        return Credit;
    }

    public void setCredit(String Credit) {
        this.Credit = Credit;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String Balance) {
        this.Balance = Balance;
    }

    public String getLastTime() {
        return LastTime;
    }

    public void setLastTime(String LastTime) {
        this.LastTime = LastTime;
    }

    public String getLoginNum() {
        return LoginNum;
    }

    public void setLoginNum(String LoginNum) {
        this.LoginNum = LoginNum;
    }

    public String getReferer() {
        return Referer;
    }

    public void setReferer(String Referer) {
        this.Referer = Referer;
    }

    public String getDevice() {
        return Device;
    }

    public void setDevice(String Device) {
        this.Device = Device;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String Channel) {
        this.Channel = Channel;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String Summary) {
        this.Summary = Summary;
    }

    public String getCellPhone() {
        return CellPhone;
    }

    public void setCellPhone(String CellPhone) {
        this.CellPhone = CellPhone;
    }

    public String getUtype() {
        return Utype;
    }

    public void setUtype(String Utype) {
        this.Utype = Utype;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getPhotoURL() {
        return PhotoURL;
    }

    public void setPhotoURL(String PhotoURL) {
        this.PhotoURL = PhotoURL;
    }

    public String getMenuName() {
        return MenuName;
    }

    public void setMenuName(String MenuName) {
        this.MenuName = MenuName;
    }

    public String getMenuURL() {
        return MenuURL;
    }

    public void setMenuURL(String MenuURL) {
        this.MenuURL = MenuURL;
    }

    /**
     * Returns null when no list was set, so callers must check before iterating.
     */
    public List<Info> getList() {
        return list;
    }

    /**
     * Stores the given list as is; if that list is not serializable, writing this object fails.
     */
    public void setList(List<Info> list) {
        this.list = list;
    }

    /**
     * Static, so an Info can be built and serialized without an enclosing PersonCenterBean.
     */
    public static class Info implements Serializable {
        private String MUID;
        /**
         * DOID and DPID are both Strings here, while CountDownBean holds DPID as an int, so
         * matching the two needs a conversion.
         */
        private String DOID;
        private String UID;
        private String DOName;
        private String DPID;
        /**
         * StartTime, EndTime, RenewTime, CreateTime and UpdateTime are all kept as text, with no
         * parsing here.
         */
        private String StartTime;
        private String EndTime;
        private String RenewTime;
        /**
         * RenewStatus and Status are Strings as well, so comparisons on them are text comparisons.
         */
        private String RenewStatus;
        private String CreateTime;
        private String Status;
        /**
         * Amount is a String like Credit and Balance, so sums over entries need parsing first.
         */
        private String Amount;
        private String ImageURL;
        private String UpdateTime;
        /**
         * Each entry's own PhotoURL, separate from the outer object's.
         */
        private String PhotoURL;

        public String getMUID() {
            return MUID;
        }

        /**
         * Like the outer class, Info only stores and returns values; nothing here checks or
         * converts them.
         */
        public void setMUID(String MUID) {
            this.MUID = MUID;
        }

        public String getDOID() {
            return DOID;
        }

        public void setDOID(String DOID) {
            this.DOID = DOID;
        }

        public String getUID() {
            return UID;
        }

        public void setUID(String UID) {
            this.UID = UID;
        }

        public String getDOName() {
            return DOName;
        }

        public void setDOName(String DOName) {
            this.DOName = DOName;
        }

        public String getDPID() {
            return DPID;
        }

        public void setDPID(String DPID) {
            this.DPID = DPID;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public String getRenewTime() {
            return RenewTime;
        }

        public void setRenewTime(String RenewTime) {
            this.RenewTime = RenewTime;
        }

        public String getRenewStatus() {
            return RenewStatus;
        }

        public void setRenewStatus(String RenewStatus) {
            this.RenewStatus = RenewStatus;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }

        public String getImageURL() {
            return ImageURL;
        }

        public void setImageURL(String ImageURL) {
            this.ImageURL = ImageURL;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public String getPhotoURL() {
            return PhotoURL;
        }

        public void setPhotoURL(String PhotoURL) {
            this.PhotoURL = PhotoURL;
        }
    }
}
