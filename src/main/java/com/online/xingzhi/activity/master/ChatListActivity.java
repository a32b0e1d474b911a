/*
 * Opens the chat with the user named by the "userId" extra. On creation it marks that conversation
 * read and then sends the chat manager's new-message broadcast. It hosts a ChatList2Fragment that
 * receives all of the intent's extras as arguments, and back presses go to that fragment.
 */
package com.online.xingzhi.activity.master;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.fragment.ChatList2Fragment;
import com.online.xingzhi.base.BaseListActivity;

/**
 * 聊天列表界面
 */

public class ChatListActivity extends BaseListActivity {

    private ChatList2Fragment chatFragment;

    private String toChatUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("聊天界面","聊天界面打开");
        toChatUsername = getIntent().getStringExtra("userId");
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);

        conversation.markAllMessagesAsRead();
        // 红色角标消息通知
        Intent i = new Intent(EMChatManager.getInstance()
                .getNewMessageBroadcastAction());
        // Sent only after markAllMessagesAsRead, so any receiver of this action runs after the
        // conversation's unread messages are cleared.
        sendBroadcast(i);
    }

    @Override
    protected void initAll() {
        setContentView(R.layout.activity_chat_list);
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();

    }

    @Override
    protected void initFragment() {
        chatFragment = new ChatList2Fragment();
        // Passing the whole extras bundle gives the fragment the same "userId" that onCreate read.
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.llFragmentContainer, chatFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the default finish on back does not happen here
        // and the fragment decides what back does.
        chatFragment.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode){
            case 1:
                break;
        }
    }
}
