/*
 * Plain data holder for a countdown record: an int TimeLeft, a String DOID, an int DPID and a list
 * of reply strings, each with a getter and setter.
 */
package com.online.xingzhi.bean;

import java.util.List;

public class CountDownBean {

    private int TimeLeft;
    private String DOID;
    /**
     * Null until setReply is called.
     */
    private List<String> reply;
    private int DPID;

    public void setTimeLeft(int TimeLeft) {
        this.TimeLeft = TimeLeft;
    }

    public int getTimeLeft() {
        return TimeLeft;
    }

    public void setDOID(String DOID) {
        this.DOID = DOID;
    }

    public String getDOID() {
        return DOID;
    }

    public void setReply(List<String> reply) {
        this.reply = reply;
    }

    public List<String> getReply() {
        return reply;
    }

    public int getDPID() {
        return DPID;
    }

    public void setDPID(int DPID) {
        this.DPID = DPID;
    }
}
