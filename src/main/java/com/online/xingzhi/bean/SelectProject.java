/*
 * Holds two lists: date, of Info entries with stime, etime and order, and list, of Infomation
 * entries with a date and a weel string. Info is static and Serializable; Infomation and the outer
 * class are neither.
 */
package com.online.xingzhi.bean;

import java.io.Serializable;
import java.util.List;

public class SelectProject {

    /**
     * Named date but holds Info entries; the Infomation entries are in list.
     */
    private List<Info> date;
    private List<Infomation> list;

    public void setList(List<Infomation> list) {
        this.list = list;
    }

    public List<Infomation> getList() {
        return list;
    }

    public List<Info> getDate() {
        return date;
    }

    public void setDate(List<Info> date) {
        this.date = date;
    }

    public static class Info implements Serializable {

        private String stime;
        private String etime;
        private String order;

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getStime() {
            return stime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public String getEtime() {
            return etime;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }
    }


    /**
     * Non-static inner class: each Infomation needs an enclosing SelectProject instance to be
     * created.
     */
    public class Infomation {
        private String date;
        private String weel;

        public void setWeel(String weel) {
            this.weel = weel;
        }

        public String getWeel() {
            return weel;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDate() {
            return date;
        }
    }
}
