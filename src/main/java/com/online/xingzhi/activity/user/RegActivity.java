/*
 * Registers a new account on the password-reset screen, which adds a nickname field, by sending
 * the cellphone, hashed password, nickname and code to the server. On success it stores the token
 * and user info, registers the chat account and sets the push alias to the user id. It then
 * returns the two credit values and the alert to the caller with RESULT_OK and closes.
 */
package com.online.xingzhi.activity.user;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.online.xingzhi.R;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.RegistData;
import com.online.xingzhi.util.Util;

import java.security.NoSuchAlgorithmException;

import org.firefox.event.ICallBack;
import org.firefox.utils.CoreUtils;
import org.firefox.utils.DebugUtils;

/**
 * 注册：找回密码的界面多一个昵称，验证码通过后向服务器注册（而不是改密码）。注册成功即登录，
 * 并把 AddCredit、ShareCredit、Alert 带回 LoginActivity（它再转给 AdditionalRegActivity）。
 */
public class RegActivity extends FindPassWordActivity {

	@Override
	protected void initUI() {
		this.setContentView(R.layout.activity_reg);
		super.initUI();
		((TextView) this.findViewById(R.id.headerTitle)).setText(R.string.Header_Title_Reg);
		this.editNickname = (EditText) this.findViewById(R.id.editNickname);
	}

	@Override
	protected void getRemoteData(String cellphone, String password, String nickname, String code) {
		APIManager apiManager = this.getAPIManager("regist_complete",
				new ICallBack<APIManagerEvent<APIResult<RegistData>>>() {
					@Override
					public void CallBackFunction(APIManagerEvent<APIResult<RegistData>> e) {
						RegistData d = e.data.getData();
						// 与 UserHelper.login 相同：保存 token 与用户信息，注册环信；再如 LoginActivity 设置推送别名
						UserHelper.setToken(d.getToken());
						UserHelper.setUserInfo(d);
						Util.RegistChatAccount();
						JPushInterface.setAlias(RegActivity.this, d.getUID(), null);

						Intent intent = new Intent();
						intent.putExtra("AddCredit", d.getAddCredit());
						intent.putExtra("ShareCredit", d.getShareCredit());
						intent.putExtra("Alert", d.getAlert());
						setResult(RESULT_OK, intent);
						finish();
					}
				});
		try {
			// The nickname is read from the field, not from the nickname parameter, and the
			// password is sent only as its MD5 hash.
			apiManager.Regist(cellphone, CoreUtils.GetMD5(password), editNickname.getText().toString(), code, "android");
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable the request is never sent; the error is only logged and the
			// screen stays open.
			DebugUtils.PrintStackTrace(e);
		}
	}
}
