/*
 * Drives incoming calls through the test-side EMChatManager: deliverIncomingCall raises a call
 * that MainTabActivity turns into a video or voice call screen, and the test then presses answer
 * or hang up and reads the call state the manager reports. The second test removes the chat
 * connection, once while a call rings and once before a call arrives, and expects a toast in place
 * of a conversation.
 */
package com.online.xingzhi.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.easemob.chat.EMChatManager;
import com.online.xingzhi.AppTestBase;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;

/**
 * Incoming calls (job 17): the chat service's incoming-call broadcast, received by MainTabActivity, opens
 * VideoCallActivity / VoiceCallActivity; answer, hang up, reject; "not connected" without the chat connection.
 * The caller's device is the host's part: EMChatManager.deliverIncomingCall.
 */
public class CallTest extends AppTestBase {

    @Test
    public void incomingCallsOpenTheCallScreenOfTheirType() {
        login("13800000002", "123456");
        MainTabActivity main = open(MainTabActivity.class);

        // The second argument chooses the call type: true opens the video screen and false the
        // voice screen.
        EMChatManager.getInstance().deliverIncomingCall("20001", true);
        // idleFor lets the broadcast reach MainTabActivity before the started activity is read.
        idleFor(100);
        VideoCallActivity video = next(main, VideoCallActivity.class);
        assertEquals("20001", video.getIntent().getStringExtra("username"));
        assertTrue(video.getIntent().getBooleanExtra("isComingCall", false));
        assertEquals("邀请您进行视频通话", text(video, R.id.tv_call_state));
        click(video, R.id.btn_answer_call);
        assertEquals("ACCEPTED", EMChatManager.getInstance().getCallState().name());
        assertEquals("通话中", text(video, R.id.tv_call_state));
        assertEquals(View.GONE, video.findViewById(R.id.btn_answer_call).getVisibility());
        click(video, R.id.btn_hangup_call);
        assertEquals("DISCONNNECTED", EMChatManager.getInstance().getCallState().name());
        assertTrue(video.isFinishing());

        EMChatManager.getInstance().deliverIncomingCall("20001", false);
        idleFor(100);
        VoiceCallActivity voice = next(main, VoiceCallActivity.class);
        assertEquals("邀请您进行语音通话", text(voice, R.id.tv_call_state));
        // Hanging up while the call still rings rejects it, and the state still ends disconnected
        // with the screen closing.
        assertEquals("RINGING", EMChatManager.getInstance().getCallState().name());
        click(voice, R.id.btn_hangup_call);
        assertEquals("DISCONNNECTED", EMChatManager.getInstance().getCallState().name());
        assertTrue(voice.isFinishing());
    }

    @Test
    public void withoutTheChatConnectionACallSaysNotConnected() {
        login("13800000002", "123456");
        MainTabActivity main = open(MainTabActivity.class);
        EMChatManager.getInstance().deliverIncomingCall("20001", false);
        idleFor(100);
        VoiceCallActivity voice = next(main, VoiceCallActivity.class);
        // logout is passed no callback.
        EMChatManager.getInstance().logout(null); // the chat connection is gone while it rings
        click(voice, R.id.btn_answer_call);
        assertEquals("未连接到聊天服务器，请稍后再试", toast());
        assertTrue(voice.isFinishing());

        // Clearing the toasts makes the next toast() check see only the one raised by the second
        // call.
        ShadowToast.reset();
        EMChatManager.getInstance().deliverIncomingCall("20001", true);
        idleFor(100);
        assertEquals("未连接到聊天服务器，请稍后再试", toast());
        // Without a connection no call screen is started at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
