// Stand-in for EaseUI (Easemob's chat UI kit): provider of custom chat rows (the app supplies none).
package com.easemob.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
