// Stand-in for the Easemob chat 2.x SDK: listener for chat events (new messages).
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
