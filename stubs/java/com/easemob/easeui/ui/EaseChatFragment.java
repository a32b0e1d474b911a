// Stand-in for EaseUI (Easemob's chat UI kit): the one-to-one chat screen (message list + input menu),
// built in code; arguments "userId" (the other user) and "tempMsg" (sent as the first message when given).
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.widget.EaseChatInputMenu;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class EaseChatFragment extends Fragment {
    protected String toChatUsername;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    /** 为 true 时，下一条发出的消息由 onSetMessageAttributes 加上 "request"（邀请评价） */
    protected boolean isRequest;

    private LinearLayout rootView;
    private EMConversation conversation;
    private EaseChatFragmentListener chatFragmentListener;
    private OnNewMessage onNewMessage;

    /** 本会话的新消息：标为已读、刷新列表、交给 OnNewMessage */
    private final EMEventListener eventListener = new EMEventListener() {
        @Override
        public void onEvent(EMNotifierEvent event) {
            // Only new-message events are acted on; EaseUI's chat fragment also handles delivery
            // and read acknowledgements and offline messages.
            if (event.getEvent() != EMNotifierEvent.Event.EventNewMessage) {
                return;
            }
            EMMessage message = (EMMessage) event.getData();
            if (toChatUsername.equals(message.getFrom())) {
                conversation.markAllMessagesAsRead();
                messageList.refresh();
                onNewMessage.onNewMessage(message);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toChatUsername = getArguments().getString("userId");
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        // The screen is built in code instead of inflating EaseUI's chat layout resource, so no
        // views are found by id.
        rootView = new LinearLayout(getActivity());
        rootView.setOrientation(LinearLayout.VERTICAL);
        initView();
        return rootView;
    }

    protected void initView() {
        messageList = new EaseChatMessageList(getActivity());
        inputMenu = new EaseChatInputMenu(getActivity());
        rootView.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        rootView.addView(inputMenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        messageList.init(toChatUsername);
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String tempMsg = getArguments().getString("tempMsg");
        if (savedInstanceState == null && !TextUtils.isEmpty(tempMsg)) {
            sendTextMessage(tempMsg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EMChatManager.getInstance().registerEventListener(eventListener);
        conversation.markAllMessagesAsRead();
        messageList.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMChatManager.getInstance().unregisterEventListener(eventListener);
    }

    /** 也接收消息列表里头像和气泡的点击 */
    public void setChatFragmentListener(EaseChatFragmentListener chatFragmentListener) {
        this.chatFragmentListener = chatFragmentListener;
        messageList.setItemClickListener(chatFragmentListener);
    }

    public void setOnNewMessage(OnNewMessage onNewMessage) {
        this.onNewMessage = onNewMessage;
    }

    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(content));
        message.setReceipt(toChatUsername);
        // Called with no null check, so setChatFragmentListener must come before any send, the
        // tempMsg one included; EaseUI's fragment skips this call when no listener is set.
        chatFragmentListener.onSetMessageAttributes(message);
        EMChatManager.getInstance().sendMessage(message, null);
        messageList.refresh();
    }

    /** 扩展菜单打开时只收起它，否则关闭界面 */
    public void onBackPressed() {
        if (inputMenu.onBackPressed()) {
            getActivity().finish();
        }
    }

    public interface EaseChatFragmentListener {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username, EMMessage message);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    public interface OnNewMessage {
        void onNewMessage(EMMessage message);
    }
}
