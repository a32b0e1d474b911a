/*
 * Reuses the whole voice-call flow and overrides only the incoming-call text and how the call
 * starts, placing a video call to username instead of a voice call.
 */
package com.online.xingzhi.activity.video;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EMServiceNotReadyException;

/**
 * 视频通话：与语音通话相同的界面和接听/挂断流程，只是来电文字和呼叫方式不同。
 */
public class VideoCallActivity extends VoiceCallActivity {

    @Override
    protected String getComingCallText() {
        return "邀请您进行视频通话";
    }

    @Override
    protected void makeCall() throws EMServiceNotReadyException {
        EMChatManager.getInstance().makeVideoCall(username);
    }
}
