// Stand-in for EaseUI (Easemob's chat UI kit): start-up and the user profile provider used by the chat rows.
package com.easemob.easeui.controller;

import android.content.Context;

import com.easemob.easeui.domain.EaseUser;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();

    private EaseUserProfileProvider userProvider;

    public static EaseUI getInstance() {
        return instance;
    }

    // 界面都在代码里建好，不需要初始化
    public void init(Context context) {
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    /** 聊天行显示的头像和昵称由此提供 */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
