// Stand-in for the Easemob chat 2.x SDK: start-up of the chat SDK (chat is kept on the device).
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();

    private Context appContext;

    public static EMChat getInstance() {
        return instance;
    }

    /** 每次进程启动调用一次：会话、监听和登录状态从空开始 */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        EMChatManager.reset();
    }

    // 没有调试日志，也没有要等待的初始化
    public void setDebugMode(boolean debugMode) {
    }

    public void setAppInited() {
    }

    Context getAppContext() {
        return appContext;
    }
}
