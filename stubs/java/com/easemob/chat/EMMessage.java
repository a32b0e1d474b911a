// Stand-in for the Easemob chat 2.x SDK: a chat message (body, attributes, direction, read state).
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

    public enum Type {
        TXT, IMAGE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private static final AtomicLong sequence = new AtomicLong();

    public final Direct direct;

    private final Type type;
    private final String msgId;
    private final long msgTime;
    private String from;
    private String to;
    private MessageBody body;
    private boolean unread;
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        msgTime = System.currentTimeMillis();
        msgId = msgTime + "-" + sequence.incrementAndGet();
    }

    /** 本机发出的消息，发送者为当前登录用户 */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    /** 对方设备发来的消息（由 EMChatManager.deliverMessage 送达），接收者为当前登录用户 */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = EMChatManager.getInstance().getCurrentUser();
        message.unread = true;
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    /** 只有单聊 */
    public ChatType getChatType() {
        // Always Chat whatever the message, while the Easemob SDK returns the chat type set on it
        // with setChatType.
        return ChatType.Chat;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    /** 设置接收方 username */
    public void setReceipt(String to) {
        this.to = to;
    }

    /** 会话对方：收到的消息为发送者，发出的消息为接收者 */
    public String getUserName() {
        return direct == Direct.RECEIVE ? from : to;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
