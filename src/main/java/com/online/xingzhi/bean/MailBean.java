/*
 * Holds a mail's Content and a NeedReply value; both are Strings, so NeedReply is read as text
 * rather than as a boolean.
 */
package com.online.xingzhi.bean;

public class MailBean {

    private String Content;
    private String NeedReply;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getNeedReply() {
        return NeedReply;
    }

    public void setNeedReply(String needReply) {
        NeedReply = needReply;
    }
}
