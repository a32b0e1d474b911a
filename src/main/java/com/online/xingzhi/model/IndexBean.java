/*
 * Holds one page of home-screen data: post summaries (List1), two kinds of category tiles
 * (Pro_one, which adds an int Target and a URL, and Pro_two), a list of masters, a page count and
 * a showBanner int. Each nested type is plain data; the one derived value is List1.getAmount,
 * which adds a currency sign. List1 and Pro_two are inner classes bound to an IndexBean, while
 * Pro_one and Master are static and stand alone.
 */
package com.online.xingzhi.model;

import java.io.Serializable;
import java.util.List;

/**
 * Lists start as null and pages and showBanner as 0 until set; setters keep the caller's list, not
 * a copy.
 */
public class IndexBean implements Serializable {

    private List<List1> list;
    private List<Pro_one> pro_one;
    private List<Pro_two> pro_two;
    private List<Master> master;
    /**
     * pages and showBanner are bare ints; nothing here checks their range or turns showBanner into
     * a boolean.
     */
    private int pages;
    private int showBanner;

    public List<Master> getMaster() {
        return master;
    }

    public void setMaster(List<Master> master) {
        this.master = master;
    }

    public void setPro_one(List<Pro_one> pro_one) {
        this.pro_one = pro_one;
    }

    public List<Pro_one> getPro_one() {
        return pro_one;
    }

    public void setPro_two(List<Pro_two> pro_two) {
        this.pro_two = pro_two;
    }

    public List<Pro_two> getPro_two() {
        return pro_two;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getPages() {
        return pages;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this bean.
     */
    public List<List1> getList() {
        return list;
    }

    public void setList(List<List1> list) {
        this.list = list;
    }

    public int getShowBanner() {
        return showBanner;
    }

    public void setShowBanner(int showBanner) {
        this.showBanner = showBanner;
    }


    /**
     * Not static. Each List1 holds a hidden reference to an IndexBean and must be created as
     * outer.new List1(). Serializing a List1 also writes its enclosing IndexBean.
     */
    public class List1 implements Serializable {
        private String Title;    //中卦帖 标题
        private String Content;
        private String ImagesURL;
        private String ImagesURL2;
        private String ImagesURL3;
        private String NickName;
        private String PhotoURL;
        /**
         * ShareLike is kept as a String; any arithmetic on it needs the caller to parse it first.
         */
        private String ShareLike;
        private String DPName;// 大问题名称DPName
        private String DOID;
        private String BID;
        private String SID;
        /**
         * CreateTime is a string, kept as received without parsing.
         */
        private String CreateTime ;
        /**
         * Amount holds the value without a currency sign; only getAmount adds one.
         */
        private String Amount;
        private String ShareContent;//分享内容
        /**
         * SharePhoto and ShareImg are two independent lists; nothing here fills one from the
         * other.
         */
        private List<String> SharePhoto;
        private List<String> ShareImg;
        /**
         * ReadCount and ReplyNum are ints, unlike the string fields around them.
         */
        private int ReadCount;
        private int ReplyNum;

        public String getSID() {
            return SID;
        }

        public void setSID(String SID) {
            this.SID = SID;
        }

        public String getDOID() {
            return DOID;
        }

        public void setDOID(String DOID) {
            this.DOID = DOID;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        /**
         * Builds the text on each call: Amount "30" gives "￥30", and an unset Amount gives "￥null"
         * since Java concatenation prints null as "null". Passing this result back to setAmount
         * would add a second sign, giving "￥￥30".
         */
        public String getAmount() {
            return "￥"+Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }




        public List<String> getShareImg() {
            return ShareImg;
        }

        public void setShareImg(List<String> shareImg) {
            ShareImg = shareImg;
        }

        public String getShareContent() {
            return ShareContent;
        }

        public void setShareContent(String shareContent) {
            ShareContent = shareContent;
        }

        public String getShareLike() {
            return ShareLike;
        }

        public void setShareLike(String shareLike) {
            ShareLike = shareLike;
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

        public String getDPName() {
            return DPName;
        }

        public void setDPName(String DPName) {
            this.DPName = DPName;
        }


        public List<String> getSharePhoto() {
            return SharePhoto;
        }

        public void setSharePhoto(List<String> sharePhoto) {
            SharePhoto = sharePhoto;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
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

        public String getImagesURL2() {
            return ImagesURL2;
        }

        public void setImagesURL2(String imagesURL2) {
            ImagesURL2 = imagesURL2;
        }

        public String getImagesURL3() {
            return ImagesURL3;
        }

        public void setImagesURL3(String imagesURL3) {
            ImagesURL3 = imagesURL3;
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

        public String getBID() {
            return BID;
        }

        public void setBID(String BID) {
            this.BID = BID;
        }
    }


    /**
     * Static, so it can be created on its own with new IndexBean.Pro_one() and serialized without
     * an enclosing IndexBean.
     */
    public static class Pro_one implements Serializable{
        private String DPName;
        private String DPID;
        private String ImageURL;
        /**
         * Target is an int carried next to URL; nothing here reads it, so its meaning rests with
         * callers.
         */
        private int Target;
        private String URL;

        public void setDPID(String DPID) {
            this.DPID = DPID;
        }

        public String getDPID() {
            return DPID;
        }

        public void setImageURL(String ImageURL) {
            this.ImageURL = ImageURL;
        }

        public String getImageURL() {
            return ImageURL;
        }

        public void setDPName(String DPName) {
            this.DPName = DPName;
        }

        public String getDPName() {
            return DPName;
        }

        public int getTarget() {
            return Target;
        }

        public void setTarget(int target) {
            Target = target;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }
    }

    /**
     * Not static, like List1: each instance is tied to an IndexBean, is created with outer.new
     * Pro_two(), and Java serialization of it also writes that enclosing IndexBean.
     */
    public class Pro_two implements Serializable{
        private String DPID;
        private String DPName;
        private String ImageURL;

        public void setDPID(String DPID) {
            this.DPID = DPID;
        }

        public String getDPID() {
            return DPID;
        }

        public void setDPName(String DPName) {
            this.DPName = DPName;
        }

        public String getDPName() {
            return DPName;
        }

        public String getImageURL() {
            return ImageURL;
        }

        public void setImageURL(String imageURL) {
            ImageURL = imageURL;
        }
    }

    /**
     * Static, so entries stand alone; this Master is a different type from the
     * AlertPersonBean.MasterBean used by BBSDetail, and the two are not interchangeable.
     */
    public static class Master implements Serializable{
        private String UID;
        private String ByName;
        private String PhotoURL;

        public String getUID() {
            return UID;
        }

        public void setUID(String UID) {
            this.UID = UID;
        }

        public String getByName() {
            return ByName;
        }

        public void setByName(String byName) {
            ByName = byName;
        }

        public String getPhotoURL() {
            return PhotoURL;
        }

        public void setPhotoURL(String photoURL) {
            PhotoURL = photoURL;
        }
    }

}
