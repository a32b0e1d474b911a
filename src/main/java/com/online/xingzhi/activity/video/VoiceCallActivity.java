/*
 * Runs one call with the user named in the "username" extra. onCreate wires the views and buttons;
 * for an incoming call it shows the answer button, otherwise it hides the button and places the
 * call at once through makeCall. answer marks the call as taken. hangUp rejects an incoming call
 * that was never answered and ends any other call, then closes the screen. Every chat-service
 * error goes through notConnected, which shows a toast and closes the screen, and the back key is
 * routed to hangUp.
 */
package com.online.xingzhi.activity.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseActivity;

import org.firefox.utils.PreferencesUtils;

/**
 * 语音通话：extra "username" 为对方，"isComingCall" 为来电。
 * 去电在打开时呼叫；来电可接听；挂断后关闭。聊天服务未连接时提示并关闭。
 */
public class VoiceCallActivity extends BaseActivity {
    protected String username;
    protected boolean isComingCall;
    /** 来电是否已接听：未接听的来电挂断时为拒接 */
    protected boolean isAnswered = false;

    protected TextView tvNick;
    protected TextView tvCallState;
    protected Button btnAnswerCall;
    protected Button btnHangupCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_call);
        username = getIntent().getStringExtra("username");
        isComingCall = getIntent().getBooleanExtra("isComingCall", false);

        tvNick = (TextView) findViewById(R.id.tv_nick);
        tvCallState = (TextView) findViewById(R.id.tv_call_state);
        btnAnswerCall = (Button) findViewById(R.id.btn_answer_call);
        btnHangupCall = (Button) findViewById(R.id.btn_hangup_call);

        // 昵称由聊天界面缓存在 "<uid>nickname"
        String nick = PreferencesUtils.getStringValue(username + "nickname");
        // Falls back to the raw username when no nickname is cached.
        tvNick.setText(TextUtils.isEmpty(nick) ? username : nick);

        btnAnswerCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer();
            }
        });
        btnHangupCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });

        if (isComingCall) {
            btnAnswerCall.setVisibility(View.VISIBLE);
            tvCallState.setText(getComingCallText());
        } else {
            btnAnswerCall.setVisibility(View.GONE);
            tvCallState.setText("正在呼叫...");
            try {
                // makeCall and getComingCallText are the hooks the video call overrides; username
                // is already read above, so an override can use it.
                makeCall();
            } catch (EMServiceNotReadyException e) {
                notConnected();
            }
        }
    }

    protected String getComingCallText() {
        return "邀请您进行语音通话";
    }

    protected void makeCall() throws EMServiceNotReadyException {
        EMChatManager.getInstance().makeVoiceCall(username);
    }

    protected void answer() {
        try {
            EMChatManager.getInstance().answerCall();
            // The flag is set only after answerCall returns, so if that call throws, a later
            // hang-up still rejects the call.
            isAnswered = true;
            btnAnswerCall.setVisibility(View.GONE);
            tvCallState.setText("通话中");
        } catch (EMServiceNotReadyException e) {
            notConnected();
        }
    }

    protected void hangUp() {
        try {
            // Example: an incoming call hung up before it is answered calls rejectCall; an
            // outgoing call, or an incoming one after answer, calls endCall.
            if (isComingCall && !isAnswered) {
                EMChatManager.getInstance().rejectCall();
            } else {
                EMChatManager.getInstance().endCall();
            }
            finish();
        } catch (EMServiceNotReadyException e) {
            notConnected();
        }
    }

    protected void notConnected() {
        Toast.makeText(this, R.string.not_connect_to_server, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never just leaves the screen; it rejects or ends the call first.
        hangUp();
    }
}
