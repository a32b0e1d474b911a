package com.online.xingzhi.activity.video;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.online.xingzhi.R;

/**
 * 视频通话：与语音通话相同的接听/挂断流程，只是布局和呼叫方式不同。
 */
public class VideoCallActivity extends VoiceCallActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_call;
    }

    @Override
    protected String getComingCallText() {
        return "邀请您进行视频通话";
    }

    @Override
    protected void makeCall() throws EMServiceNotReadyException {
        EMChatManager.getInstance().makeVideoCall(username);
    }
}
