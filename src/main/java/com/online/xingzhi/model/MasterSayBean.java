/*
 * Holds one page of posts: pages is an int and list holds the post rows as instances of the inner
 * class List1. Each row keeps its pictures in two forms, a ShareImg list and three separate image
 * URL strings, and every value passes through its getter and setter unchanged. Neither class
 * implements Serializable.
 */
package com.online.xingzhi.model;

import java.util.List;

public class MasterSayBean {

    /**
     * An unset bean reports 0 for pages and null for list, so callers must guard list before
     * iterating it.
     */
    private int pages;
    private List<List1> list;

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<List1> getList() {
        return list;
    }

    public void setList(List<List1> list) {
        this.list = list;
    }

    /**
     * List1 is a non-static inner class, so each instance holds a reference to an enclosing
     * MasterSayBean and can only be created through one, as outer.new List1(); any tool that
     * builds rows by reflection needs that outer instance as well.
     */
    public class List1 {

        private String SID;
        private String Title;
        private String CreateTime;
        /**
         * ShareImg holds any number of image addresses, while ImagesURL, ImagesURL2 and ImagesURL3
         * are three fixed slots; nothing in this class keeps the two forms in step.
         */
        private List<String> ShareImg;
        private String ShareLike;
        private String NickName;
        private String PhotoURL;
        private String ImagesURL;
        private String ImagesURL2;
        private String ImagesURL3;
        private String Content;
        /**
         * ReadCount and ReplyNum are ints and read as 0 when unset, whereas ShareLike is a String
         * and reads as null.
         */
        private int ReadCount;
        private int ReplyNum;
        private String BID;

        public void setSID(String SID) {
            this.SID = SID;
        }

        public String getSID() {
            return SID;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getTitle() {
            return Title;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setShareImg(List<String> ShareImg) {
            this.ShareImg = ShareImg;
        }

        public List<String> getShareImg() {
            return ShareImg;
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

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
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
}
