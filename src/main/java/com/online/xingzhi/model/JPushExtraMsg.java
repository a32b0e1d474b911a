/*
 * Holds the extra fields carried with a push message: sender id, name and icon, an image and sound
 * string, a page type and a detail id. Plain Serializable data with getters and setters and no
 * logic.
 */
package com.online.xingzhi.model;

import java.io.Serializable;

public class JPushExtraMsg implements Serializable {

    private String image;
    /**
     * Only 1 and 2 are described; an unset field is 0, which matches neither, so readers need a
     * fallback for it and any other value.
     */
    private int pagetype;// 1 为公告类 跳转到公告页面  2 为会话列表 跳转到首页
    /**
     * sound is kept as a string; nothing here plays or checks it.
     */
    private String sound;

    private String fromer; //: 是谁发送的消息
    private String fromer_name; //: 发送者昵称
    private String fromer_icon; //: 发送者头像
    private String idSTR;  // 详情id 传递给后台接口

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFromer() {
        return fromer;
    }

    public void setFromer(String fromer) {
        this.fromer = fromer;
    }


    public int getPagetype() {
        return pagetype;
    }

    public void setPagetype(int pagetype) {
        this.pagetype = pagetype;
    }

    public String getFromer_name() {
        return fromer_name;
    }

    public void setFromer_name(String fromer_name) {
        this.fromer_name = fromer_name;
    }

    public String getIdSTR() {
        return idSTR;
    }

    public void setIdSTR(String idSTR) {
        this.idSTR = idSTR;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getFromer_icon() {
        return fromer_icon;
    }

    public void setFromer_icon(String fromer_icon) {
        this.fromer_icon = fromer_icon;
    }
}
