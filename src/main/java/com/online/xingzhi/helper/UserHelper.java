/*
 * Keeps the session in preferences: a token string and the user profile as Gson JSON. login writes
 * both from LoginData, then registers the chat account; logout blanks both, then signs out of the
 * EMChatManager chat client and only logs the result. isLogin counts a session only when both
 * stored strings are non-empty, so the two are written and cleared together.
 */
package com.online.xingzhi.helper;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.online.xingzhi.model.LoginData;
import com.online.xingzhi.model.UserInfo;
import com.online.xingzhi.util.Util;

import org.firefox.utils.DebugUtils;
import org.firefox.utils.PreferencesUtils;

public class UserHelper {

	private static final String KEY_TOKEN = "token";
	private static final String KEY_USERINFO = "userinfo";

	public static void setToken(String value) {
		PreferencesUtils.setStringValue(KEY_TOKEN, value);
	}

	public static String getToken() {
		return PreferencesUtils.getStringValue(KEY_TOKEN);
	}

	public static void setUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			Gson gson = new Gson();
			String jsonStr = gson.toJson(userInfo);
			PreferencesUtils.setStringValue(KEY_USERINFO, jsonStr);
		} else {
			PreferencesUtils.setStringValue(KEY_USERINFO, "");
		}
	}

	 /** 是否为大师 */
    public static boolean isMaster() {
    	// When nothing is stored, getUserInfo hands back a fresh UserInfo, so this call does not
    	// fail on null and the answer comes from that object's default type value.
    	return getUserInfo().getUType() == 2;
    }
    
	/**
	 * An empty stored string yields a new UserInfo instead of null, unlike SystemDataHelper.
	 */
	public static UserInfo getUserInfo() {
		String json = PreferencesUtils.getStringValue(KEY_USERINFO);
		if (TextUtils.isEmpty(json))
			return new UserInfo();
		Gson gson = new Gson();
		return gson.fromJson(json, UserInfo.class);
	}

	public static boolean isLogin() {
		// Reads the raw profile string because getUserInfo never signals absence; it returns an
		// empty object instead.
		return !TextUtils.isEmpty(getToken())
				&& !TextUtils.isEmpty(PreferencesUtils
						.getStringValue(KEY_USERINFO));
	}

	/**
	 * Token and profile are saved before the chat registration, so if that step throws, the local
	 * session is already stored.
	 */
	public static void login(LoginData loginData) {
		setToken(loginData.getToken());
		setUserInfo(loginData.getList());
		//注册环信
		Util.RegistChatAccount();
	}

	public static void logout() {
		setToken("");
		setUserInfo(null);
		// Local token and profile are cleared before this call, so a failed chat logout does not
		// keep the user signed in locally; the callback only logs.
		EMChatManager.getInstance().logout(new EMCallBack() {
			
			@Override
			public void onSuccess() {
				//退出成功
				DebugUtils.d("聊天服务器退出成功");
			}
			
			@Override
			public void onProgress(int progress, String status) {
			}
			
			@Override
			public void onError(int code, String message) {
				//退出失败
				DebugUtils.d("聊天服务器退出失败,错误代码 = " + code + ", 错误信息:" + message);
			}
		});
	}

}
