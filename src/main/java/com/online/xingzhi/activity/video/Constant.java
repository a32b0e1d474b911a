/*
 * Holds string keys shared by the chat and call code: reserved list item names, an account-removed
 * marker, and message attribute names that flag video calls, voice calls and robot message types.
 */
package com.online.xingzhi.activity.video;

public class Constant {
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String ACCOUNT_REMOVED = "account_removed";
    // 视频通话
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    // 语音通话
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    // 聊天机器人
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
}
