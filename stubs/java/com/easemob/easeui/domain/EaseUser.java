// Stand-in for EaseUI (Easemob's chat UI kit): a chat user's display name and avatar.
package com.easemob.easeui.domain;

public class EaseUser {
    private String username;

    public EaseUser(String username) {
        this.username = username;
    }

    /** 聊天行显示的名字 */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    // 聊天行只显示名字，不画头像
    public void setAvatar(String avatar) {
    }
}
