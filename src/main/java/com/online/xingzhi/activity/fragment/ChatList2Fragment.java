/*
 * Runs a one-to-one chat screen on the EaseChatFragment base and ties it to a consultation order.
 * On view creation it reads the peer id and asks the server for the peer's nickname and avatar. It
 * caches them in preferences and serves them through the EaseUI profile provider. Once the
 * activity exists, it asks the server how much order time is left, then locks or unlocks input and
 * starts a once-per-second Handler countdown. The order type picks which call items join the
 * extend menu next to quick replies, and "request" messages prompt a non-master user to rate the
 * service.
 */
package com.online.xingzhi.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.EaseChatExtendMenu;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.master.MasterDetailActivity;
import com.online.xingzhi.activity.user.MyOrderActivity;
import com.online.xingzhi.activity.video.VideoCallActivity;
import com.online.xingzhi.activity.video.VoiceCallActivity;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.bean.CountDownBean;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.component.QuickReplyDialog;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.UserInfo;
import com.online.xingzhi.zinterface.IHeaderActivity;

import java.util.List;

import org.firefox.event.ICallBack;
import org.firefox.utils.PreferencesUtils;

public class ChatList2Fragment extends EaseChatFragment{
	protected EaseUI easeUI;
	protected Header header;
	/**
	 * Countdown tick period in milliseconds; each tick removes one from chatStatus, so chatStatus
	 * behaves as a count of seconds.
	 */
	private static final int TIME=1000;
	private Handler mHandler;
	private MyCoutDown countDown;
	protected String muid;
	protected UserInfo otherUserInfo;
	/**
	 * Time left on the order as returned by the server and decremented by MyCoutDown; above zero
	 * means the chat is open.
	 */
	protected int chatStatus;
	private String tempString;
	/**
	 * Quick-reply texts from the order check, handed to QuickReplyDialog on click; null until
	 * checkUserChat's reply has arrived.
	 */
	private List<String> list;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// "userId" is the peer whose profile, cache keys and order are looked up below.
		muid = getArguments().getString("userId");
		tempString = getArguments().getString("tempMsg");
		super.onViewCreated(view, savedInstanceState);
		initUI();
		getNicknamePhoto();
		easeUI = EaseUI.getInstance();
		// onDestroy sets the provider back to null, so it serves names only while this fragment
		// lives.
		easeUI.setUserProfileProvider(profileProvider);
		setChatFragmentListener(new EaseChatFragmentListener() {
			@Override
			public void onSetMessageAttributes(EMMessage message) {
				// The pending request flag is stamped on the next outgoing message only, then
				// cleared, so later messages go out as plain chat.
				if(isRequest) {
					message.setAttribute("request", true);
					isRequest = false;
				}
				// The masterId attribute is what lets the receiver's avatar click open this
				// master's detail page.
				if(UserHelper.isMaster()){
					message.setAttribute("masterId", UserHelper.getUserInfo().getUID());
				}
			}

			@Override
			public void onEnterToChatDetails() {

			}

			@Override
			public void onAvatarClick(String username,EMMessage message) {
				// Messages without masterId yield an empty string, so avatar clicks on non-master
				// messages do nothing.
				String uid = message.getStringAttribute("masterId", "");
				if(!TextUtils.isEmpty(uid)){
					Intent intent=new Intent(getActivity(),MasterDetailActivity.class);
					intent.putExtra("uid",uid);
					startActivity(intent);
				}
			}

			@Override
			public boolean onMessageBubbleClick(EMMessage message) {
				if(!UserHelper.isMaster()){
					// Tapping a request bubble reopens the rating prompt only for a client whose
					// order is still running; returning true reports the click as handled.
					if(message.getBooleanAttribute("request", false) && !isOrderFinish){
						showAccess();
						return true;
					}
				}
				return false;
			}

			@Override
			public void onMessageBubbleLongClick(EMMessage message) {

			}

			@Override
			public boolean onExtendMenuItemClick(int itemId, View view) {
				return false;
			}

			@Override
			public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
				return null;
			}
		});
		setOnNewMessage(new OnNewMessage() {
			@Override
			public void onNewMessage(EMMessage message) {
				ChatList2Fragment.this.onNewMessage(message);
			}
		});

	}

	public void onNewMessage(EMMessage emMessage) {
		// Incoming request messages prompt clients to rate at once, while masters get no prompt;
		// the video-call flag is only logged.
		boolean isRequest = emMessage.getBooleanAttribute("request", false);
		if(isRequest && !UserHelper.isMaster()){
			showAccess();
		}
		boolean isVideo = emMessage.getBooleanAttribute("is_video_call", false);
		Log.e("isVideo",""+isVideo);
	}

	private void showAccess() {
		// The nickname comes from the cache filled by getNicknamePhoto; before that reply it stays
		// empty and the prompt starts without a name.
		String nickname="";
		if(!TextUtils.isEmpty(PreferencesUtils.getStringValue(muid + "nickname"))){
			nickname=PreferencesUtils.getStringValue(muid + "nickname");
		}
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setMessage(nickname+"咨询师邀请您对他的服务进行评价");
		builder.setPositiveButton("欣然前往", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				Intent intent=new Intent(getActivity(),MyOrderActivity.class);
				startActivity(intent);
			}
		});

		builder.setNegativeButton("我还有话说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Declining sends a fixed text back, so the master sees the client wants to keep
				// talking.
				sendTextMessage("暂不评价，还想再聊几句~");
			}
		});
		// The dialog is shown through runOnUiThread, so a call from a non-UI thread still displays
		// it on the main thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				builder.create().show();
			}
		});
	}

	protected void startVideoCall(String username,boolean isComingCall) {
		// Calls need a live connection to the chat server; otherwise only a toast appears.
		// SINGLE_TOP reuses a call activity already on top instead of stacking another.
		if (!EMChatManager.getInstance().isConnected())
			Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_LONG).show();
		else {
			startActivity(new Intent(getActivity(), VideoCallActivity.class).putExtra("username", username)
					.putExtra("isComingCall", isComingCall)
					.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			
		}
	}

	@Override
	protected void initView() {
		super.initView();
	}

	private void startVoiceCall(String username,boolean isComingCall) {
		if (!EMChatManager.getInstance().isConnected())
			Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_LONG).show();
		else {
			startActivity(new Intent(getActivity(), VoiceCallActivity.class).putExtra("username", username)
					.putExtra("isComingCall", isComingCall)
					.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Chats where either side is "admin" skip the order check entirely, so they are never
		// locked or timed.
		if(!"admin".equals(muid)&& !"admin".equals(UserHelper.getUserInfo().getUID())){
			checkUserChat();
		}
	}
	protected void initUI(){
		// Both objects must exist before onActivityCreated calls checkUserChat, whose reply posts
		// countDown on mHandler.
		mHandler=new Handler();
		countDown=new MyCoutDown();
		if(getActivity() instanceof IHeaderActivity){
			header=((IHeaderActivity)getActivity()).getHeader();
			header.setViewMode(Header.CHAT_MODE);
			header.AddEventListener("header_btn_back_click", new ICallBack(){

				@Override
				public void CallBackFunction(Object e) {
					getActivity().finish();
				}
			});
			// Uses a nickname cached on an earlier visit, if any; getNicknamePhoto replaces it
			// when the server answers.
			if(!TextUtils.isEmpty(PreferencesUtils.getStringValue(muid + "nickname")))
			header.setTitle(PreferencesUtils.getStringValue(muid + "nickname"));
		}
	}
	@Override
	public void onDestroy() {
			super.onDestroy();
		easeUI.setUserProfileProvider(null);
		// Removing pending callbacks stops the countdown from ticking against a destroyed
		// fragment.
		if(mHandler!=null&&countDown!=null) {
			mHandler.removeCallbacks(countDown);
			countDown=null;
			mHandler=null;
		}
	}
	protected EaseUI.EaseUserProfileProvider profileProvider= new EaseUI.EaseUserProfileProvider() {
		@Override
		public EaseUser getUser(String username) {
			EaseUser user = null;
			// Returns null until the peer's profile has loaded, even for the current user. Names
			// are compared case-insensitively: the own id gets the photo and nickname from
			// UserHelper, and any other name reads cached values keyed by that name.
			if (otherUserInfo != null && username != null) {
				user = new EaseUser(username);
				if (username.toLowerCase().equals(
				UserHelper.getUserInfo().getUID().toLowerCase())) {
					user.setAvatar(UserHelper.getUserInfo().getPhotoURL());
					user.setUsername(UserHelper.getUserInfo().getNickName());
				} else {
					user.setAvatar(PreferencesUtils.getStringValue(username + "avatar"));
					user.setUsername(PreferencesUtils.getStringValue(username + "nickname"));
				}
			}
			return user;
		}
	};
	protected void getNicknamePhoto() {
		APIManager apiManager = new APIManager("get_nickname_photo_complete", new ICallBack<APIManagerEvent<APIResult<UserInfo>>>() {
			@Override
			public void CallBackFunction(APIManagerEvent<APIResult<UserInfo>> event) {
				otherUserInfo = event.data.getData();
				// Cache keys are the peer id plus "avatar" or "nickname", the same keys read by
				// initUI, showAccess and profileProvider.
				PreferencesUtils.setStringValue(muid + "avatar", otherUserInfo.getPhotoURL());
				PreferencesUtils.setStringValue(muid + "nickname",otherUserInfo.getNickName());
				// Refreshing makes the rows ask the provider again, which now returns users
				// instead of null.
				messageList.refresh();
				// A chat left before this reply has no screen to title any more.
				if(getActivity()==null) return;
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						header.setTitle(otherUserInfo.getNickName());
					}
				});

			}
		});
		apiManager.GetNicknamePhotoByUid(this.muid);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The extend menu is folded away whenever the screen comes back, for example after a call
		// activity closes.
		inputMenu.hideExtendMenuContainer();
	}

	private boolean isOrderFinish=true;

	protected void checkUserChat(){
		// Input stays locked until the server confirms time is left.
		inputMenu.setEnabled(false);
		inputMenu.setInputHint(R.string.Hint_Input_No_Chat);
		APIManager apiManager=new APIManager("check_order_chat_complete", new ICallBack<APIManagerEvent<APIResult<CountDownBean>>>() {
			@Override
			public void CallBackFunction(APIManagerEvent<APIResult<CountDownBean>> event) {
				// A chat left before this reply has no screen and no countdown any more.
				if(getActivity()==null) return;
				// For example, a timeLeft of 1800 unlocks input, marks the order unfinished and
				// posts the countdown with no delay. A value of 0 or below shows the server's
				// message, sets result code 86 on the activity and keeps input locked.
				chatStatus=event.data.getData().getTimeLeft();
				if(chatStatus >0){
					inputMenu.setEnabled(true);
					inputMenu.setInputHint(R.string.Hint_Input_Chat);
					isOrderFinish=false;
					mHandler.postDelayed(countDown,0);
				}else{
					Toast.makeText(getActivity(), event.data.getMsg(),Toast.LENGTH_LONG).show();
					getActivity().setResult(86);
					inputMenu.setEnabled(false);
					inputMenu.setInputHint(event.data.getMsg());
					isOrderFinish=true;
				}

				list = event.data.getData().getReply();

				int DicID = event.data.getData().getDPID();
				// The DPID value decides which call items are added to the extend menu.
				checkChatType(DicID);
			}
		});
		apiManager.CheckUserChat(UserHelper.getUserInfo().getUID(),muid);
	}
	private class MyCoutDown implements Runnable{
		@Override
		public void run() {
			// Starting from 1800, the 1200 mark comes after 600 ticks and the 600 mark after 600
			// more; each sends a "Call" broadcast carrying the remaining time. At zero, a last
			// broadcast with 0 goes out, input locks, and nothing is reposted, so the countdown
			// stops.
			if(chatStatus>0){
				chatStatus--;
				// The next tick is posted before the threshold checks, so the countdown keeps
				// going while toasts show.
				mHandler.postDelayed(countDown, TIME);
				Log.e("CountDown",""+chatStatus);
				if(chatStatus==1200){
					Toast.makeText(getActivity(),"会话将在10分钟之后结束",Toast.LENGTH_LONG).show();
					Intent intent=new Intent();
					intent.putExtra("time",chatStatus);
					intent.setAction("Call");
					getActivity().sendBroadcast(intent);
				}
				if(chatStatus==600){
					Toast.makeText(getActivity(),"咨询时间到，10分钟之后将关闭会话",Toast.LENGTH_LONG).show();
					Intent intent=new Intent();
					intent.putExtra("time",chatStatus);
					intent.setAction("Call");
					getActivity().sendBroadcast(intent);
				}
			}else{
				Intent intent=new Intent();
				intent.putExtra("time",chatStatus);
				intent.setAction("Call");
				getActivity().sendBroadcast(intent);
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						inputMenu.setEnabled(false);
						inputMenu.setInputHint("本次咨询已结束");
					}
				});
				isOrderFinish=true;
			}
		}
	}
	public void checkChatType(int DicID){
		// A value of 1 adds voice calls and 3 adds voice and video; any other value leaves only
		// quick replies.
		switch (DicID){
			case 1:
				addSpeechChat();
				break;
			case 3:
				addSpeechChat();
				addVideo();
				break;
			default:
				break;
		}

		// Quick replies are registered for every order type; the dialog shows whatever list
		// checkUserChat last stored.
		inputMenu.registerExtendMenuItem("快捷回复", R.drawable.quick_, 10, new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
				@Override
				public void onClick(int itemId, View view) {
					QuickReplyDialog dialog = new QuickReplyDialog(getActivity());
					dialog.setData(list);
					dialog.ShowDialog();
					dialog.setOnQuickSelect(new QuickReplyDialog.OnQuickClick() {
						@Override
						public void OnProblemSelect(String problem) {
							sendTextMessage(problem);
							inputMenu.hideExtendMenuContainer();
						}
					});
				}
			});
	}
	private void addVideo() {
		inputMenu.registerExtendMenuItem("视频通话", R.drawable.quick_, 10,
				new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
					@Override
					public void onClick(int itemId, View view) {
						// toChatUsername is the base fragment's peer name, passed as the callee
						// and with isComingCall false for an outgoing call.
						startVideoCall(toChatUsername,false);
					}
				});
	}

	private void addSpeechChat() {
		
		inputMenu.registerExtendMenuItem("语音通话", R.drawable.request_access, 10,
				new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
					@Override
					public void onClick(int itemId, View view) {
						startVoiceCall(toChatUsername,false);
					}
				});
	}
	private void addTextChat(){

	}

}
