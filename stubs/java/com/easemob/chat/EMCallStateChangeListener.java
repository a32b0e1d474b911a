// Stand-in for the Easemob chat 2.x SDK: holds the call state enum read through EMChatManager.getCallState().
package com.easemob.chat;

public interface EMCallStateChangeListener {

    enum CallState {
        IDLE, CONNECTING, RINGING, ACCEPTED, DISCONNNECTED
    }
}
