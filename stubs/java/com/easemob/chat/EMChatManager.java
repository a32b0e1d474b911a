// Stand-in for the Easemob chat 2.x SDK: login, conversations, messages and calls, all kept on the device.
// deliverMessage / deliverIncomingCall are the host side: what the chat service does when the other device sends.
package com.easemob.chat;

import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EMServiceNotReadyException;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static EMChatManager instance = new EMChatManager();

    /** 每个登录用户各自的会话表：对方 username -> 会话 */
    private final Hashtable<String, Hashtable<String, EMConversation>> conversationsByUser =
            new Hashtable<String, Hashtable<String, EMConversation>>();
    private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
    private String currentUser;
    private boolean connected;
    private EMCallStateChangeListener.CallState callState = EMCallStateChangeListener.CallState.IDLE;

    public static EMChatManager getInstance() {
        return instance;
    }

    static void reset() {
        instance = new EMChatManager();
    }

    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        connected = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(EMCallBack callback) {
        currentUser = null;
        connected = false;
        callState = EMCallStateChangeListener.CallState.IDLE;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg";
    }

    public String getIncomingCallBroadcastAction() {
        return "easemob.incomingcall";
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        String key = currentUser == null ? "" : currentUser;
        Hashtable<String, EMConversation> conversations = conversationsByUser.get(key);
        if (conversations == null) {
            conversations = new Hashtable<String, EMConversation>();
            conversationsByUser.put(key, conversations);
        }
        return conversations;
    }

    public EMConversation getConversation(String username) {
        Hashtable<String, EMConversation> conversations = getAllConversations();
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : getAllConversations().values()) {
            for (EMMessage message : conversation.getAllMessages()) {
                if (message.getMsgId().equals(msgId)) {
                    return message;
                }
            }
        }
        return null;
    }

    /** 存入接收方的会话（没有对方设备，发送总是成功） */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        getConversation(message.getTo()).addMessage(message);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void registerEventListener(EMEventListener listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    /** 对方设备发来一条消息（EMMessage.createReceiveMessage，未读）：存入发送者的会话，再通知已注册的监听（EventNewMessage） */
    public void deliverMessage(EMMessage message) {
        getConversation(message.getFrom()).addMessage(message);
        EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
        for (EMEventListener listener : eventListeners) {
            listener.onEvent(event);
        }
    }

    public void makeVoiceCall(String to) throws EMServiceNotReadyException {
        setCallState(EMCallStateChangeListener.CallState.CONNECTING);
    }

    public void makeVideoCall(String to) throws EMServiceNotReadyException {
        setCallState(EMCallStateChangeListener.CallState.CONNECTING);
    }

    public void answerCall() throws EMServiceNotReadyException {
        setCallState(EMCallStateChangeListener.CallState.ACCEPTED);
    }

    public void rejectCall() throws EMServiceNotReadyException {
        setCallState(EMCallStateChangeListener.CallState.DISCONNNECTED);
    }

    public void endCall() throws EMServiceNotReadyException {
        setCallState(EMCallStateChangeListener.CallState.DISCONNNECTED);
    }

    public EMCallStateChangeListener.CallState getCallState() {
        return callState;
    }

    /** 对方设备来电：状态置为 RINGING 并发出来电广播（extras from，type 为 "video" 或 "voice"） */
    public void deliverIncomingCall(String from, boolean video) {
        callState = EMCallStateChangeListener.CallState.RINGING;
        Intent intent = new Intent(getIncomingCallBroadcastAction());
        intent.putExtra("from", from);
        intent.putExtra("type", video ? "video" : "voice");
        EMChat.getInstance().getAppContext().sendBroadcast(intent);
    }

    /** 通话只在连上聊天服务时可用 */
    private void setCallState(EMCallStateChangeListener.CallState state) throws EMServiceNotReadyException {
        if (!connected) {
            throw new EMServiceNotReadyException("chat service is not connected");
        }
        callState = state;
    }
}
