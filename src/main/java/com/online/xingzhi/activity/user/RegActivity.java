package com.online.xingzhi.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.online.xingzhi.R;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.RegistData;
import com.online.xingzhi.util.Util;

import java.security.NoSuchAlgorithmException;

import org.firefox.event.ICallBack;
import org.firefox.utils.CoreUtils;
import org.firefox.utils.DebugUtils;

/**
 * 注册：手机号 + 短信验证码 + 密码 + 昵称。注册成功即登录，
 * 并把 AddCredit、ShareCredit、Alert 带回 LoginActivity（它再转给 AdditionalRegActivity）。
 */
public class RegActivity extends BaseActivity {
	protected EditText editCellPhone;
	protected EditText editValidate;
	protected Button btnGetValidate;
	protected EditText editPassword;
	private EditText editPassword2;
	protected EditText editNickname;
	protected Button btnReg;
	private String cellphone;
	private String password;
	private String password2;
	private String nickname;
	private String val;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_reg);
		this.initSMS();
		this.initUI();
	}

	protected void initSMS() {
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		SMSSDK.registerEventHandler(new SMSEventHandler());
	}

	protected void initUI() {
		Header header = new Header((RelativeLayout) this.findViewById(R.id.headerContainer));
		header.setViewMode(1);
		header.AddEventListener("header_btn_back_click", this.onHeaderBackClick);
		this.editCellPhone = (EditText) this.findViewById(R.id.editCellPhone);
		this.editValidate = (EditText) this.findViewById(R.id.editValidate);
		this.btnGetValidate = (Button) this.findViewById(R.id.btnGetValidate);
		this.editPassword = (EditText) this.findViewById(R.id.editPassword);
		this.editPassword2 = (EditText) this.findViewById(R.id.editPassword2);
		this.editNickname = (EditText) this.findViewById(R.id.editNickname);
		this.btnReg = (Button) this.findViewById(R.id.btnReg);
		this.btnReg.setOnClickListener(this.onBtnRegClick);
		this.btnGetValidate.setOnClickListener(this.onBtnGetValidateClick);
	}

	protected View.OnClickListener onBtnGetValidateClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (TextUtils.isEmpty(editCellPhone.getText().toString()))
				RegActivity.this.showToast("请填写手机号再获取验证码");
			else {
				SMSSDK.getVerificationCode("86", editCellPhone.getText().toString());
				btnGetValidate.setText("重新发送");
				btnGetValidate.setEnabled(false);
				btnGetValidate.setBackgroundColor(0xff808080);
			}
		}
	};

	protected ICallBack onHeaderBackClick = new ICallBack() {
		public void CallBackFunction(Object data) {
			finish();
		}
	};

	protected View.OnClickListener onBtnRegClick = new View.OnClickListener() {
		public void onClick(View v) {
			cellphone = editCellPhone.getText().toString();
			password = editPassword.getText().toString();
			password2 = editPassword2.getText().toString();
			nickname = editNickname.getText().toString();
			val = editValidate.getText().toString();

			if (!Util.isQuickClick()) {
				if (TextUtils.isEmpty(cellphone))
					RegActivity.this.showToast("请填写手机号码");
				else if (TextUtils.isEmpty(password))
					RegActivity.this.showToast("请填写用户密码");
				else if (TextUtils.isEmpty(password2))
					RegActivity.this.showToast("请填写用户密码");
				else if (TextUtils.isEmpty(val))
					RegActivity.this.showToast("请填写验证码");
				else if (!password.equals(password2))
					RegActivity.this.showToast("两次密码输入不一致");
				else {
					// 验证码通过后（afterEvent）才向服务器注册
					SMSSDK.submitVerificationCode("86", cellphone, val);
				}
			}
		}
	};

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
			String p = CoreUtils.GetMD5(password);
			apiManager.Regist(cellphone, p, nickname, code, "android");
		} catch (NoSuchAlgorithmException e) {
			DebugUtils.PrintStackTrace(e);
		}
	}

	public class SMSEventHandler extends EventHandler {
		public void afterEvent(final int event, final int result, final Object data) {
			super.afterEvent(event, result, data);
			if (result == SMSSDK.RESULT_COMPLETE) {
				switch (event) {
				case SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE:
					btnReg.post(new Runnable() {
						public void run() {
							RegActivity.this.getRemoteData(cellphone, password, nickname, val);
						}
					});
					break;
				case SMSSDK.EVENT_GET_VERIFICATION_CODE:
					final int timeCount[] = { 60 };
					btnGetValidate.postDelayed(new Runnable() {
						public void run() {
							btnGetValidate.setText("重新发送(" + timeCount[0] + ")");
							timeCount[0]--;
							if (timeCount[0] == 0) {
								btnGetValidate.setText("获取验证码");
								btnGetValidate.setEnabled(true);
								btnGetValidate.setBackgroundColor(0xff3eca69);
							} else {
								btnGetValidate.postDelayed(this, 1000);
							}
						}
					}, 1000);
					break;
				}
			} else if (result == SMSSDK.RESULT_ERROR) {
				btnReg.post(new Runnable() {
					public void run() {
						RegActivity.this.showToast("验证码操作失败");
						RegActivity.this.hideProgressDialog();
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterAllEventHandler();
	}
}
