/*
 * Resets a password after SMS verification. The get-code button asks SMSSDK to send a code to a
 * +86 number, and SMSEventHandler receives the results, starting a 60-second countdown on the
 * button once a code is sent. The submit button validates the fields and hands the code to SMSSDK.
 * Only when SMSSDK reports the code as verified does getRemoteData send the phone number and the
 * MD5 of the password to the server. onDestroy unregisters the handlers that initSMS registered.
 */
package com.online.xingzhi.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.online.xingzhi.R;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.FindPassWordData;
import com.online.xingzhi.util.Util;

import java.security.NoSuchAlgorithmException;

import org.firefox.event.ICallBack;
import org.firefox.utils.CoreUtils;
import org.firefox.utils.DebugUtils;

public class FindPassWordActivity extends BaseActivity {
	protected EditText editCellPhone;
	protected EditText editValidate;
	protected Button btnGetValidate;
	protected EditText editPassword;
	private EditText editPassword2;
	protected Button btnReg;
	protected EditText editNickname;
	/**
	 * Input is stored here at click time because the SMS callback reads these fields later instead
	 * of the views.
	 */
	private String cellphone;
	private String password;
	private String password2;
	private String nickname;
	private String val;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_findpassword);
		this.initSMS();
		this.initUI();
	}

	protected void initSMS() {
		// Initialisation and handler registration run before initUI, so the SDK is ready before
		// any button can be pressed.
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		SMSSDK.registerEventHandler(new SMSEventHandler());
	}

	protected void initUI() {
		Header header = new Header((RelativeLayout) this.findViewById(R.id.headerContainer));
		header.setViewMode(Header.FIND_MODE);
		header.AddEventListener("header_btn_back_click", this.onHeaderBackClick);
		this.editCellPhone = (EditText) this.findViewById(R.id.editCellPhone);
		editValidate = (EditText) this.findViewById(R.id.editValidate);
		this.btnGetValidate = (Button) this.findViewById(R.id.btnGetValidate);

		this.editPassword = (EditText) this.findViewById(R.id.editPassword);
		this.editPassword2 = (EditText) this.findViewById(R.id.editPassword2);
		this.btnReg = (Button) this.findViewById(R.id.btnReg);
		this.btnReg.setOnClickListener(this.onBtnRegClick);
		this.btnGetValidate.setOnClickListener(this.onBtnGetValidateClick);

	}

	protected View.OnClickListener onBtnGetValidateClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (TextUtils.isEmpty(editCellPhone.getText().toString()))
				FindPassWordActivity.this.showToast("请填写手机号再获取验证码");
			else {
				// "86" is passed as the country code; the button stays disabled until the
				// countdown ends or an error re-enables it.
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

			val = editValidate.getText().toString();

			// When Util.isQuickClick reports a quick repeat, the click is ignored with no toast.
			if (!Util.isQuickClick()) {

				// Checks run in order and only the first failure is shown; for example, with both
				// passwords filled but no code, only the missing-code toast appears.
				if (TextUtils.isEmpty(cellphone))
					FindPassWordActivity.this.showToast("请填写手机号码");
				else if (TextUtils.isEmpty(password))
					FindPassWordActivity.this.showToast("请填写用户密码");
				else if (TextUtils.isEmpty(password2))
					FindPassWordActivity.this.showToast("请填写用户密码");
				else if (TextUtils.isEmpty(val))
					FindPassWordActivity.this.showToast("请填写验证码");
				else if (!password.equals(password2))
					FindPassWordActivity.this.showToast("两次密码输入不一致");

				else {
					// No server call here; afterEvent calls getRemoteData once SMSSDK reports this
					// submission complete.
					SMSSDK.submitVerificationCode("86", cellphone, val);
				}
			}
		}
	};

	protected void getRemoteData(String cellphone, String password, String nickname, String code) {
		final APIManager apiManager = this.getAPIManager("findpassword_complete",
				new ICallBack<APIManagerEvent<APIResult<FindPassWordData>>>() {

					private APIManagerEvent<APIResult<FindPassWordData>> apiEvent;

					@Override
					public void CallBackFunction(APIManagerEvent<APIResult<FindPassWordData>> event) {
						Log.e("find", "2");
						// A response with null data shows nothing; otherwise result 1 shows
						// success and closes, and any other result shows the server's message.
						if (event.data.getData() != null) {
							Log.e("find", "3");
							FindPassWordData findPassWordData = new FindPassWordData();
							findPassWordData.setResult(event.data.getResult());
							findPassWordData.setMsg(event.data.getMsg());
							if (findPassWordData.getResult() == 1) {
								FindPassWordActivity.this.showToast("修改成功，请重新登录");
								finish();
							} else
								FindPassWordActivity.this.showToast(findPassWordData.getMsg());
						}
					}
				});

		try {
			// If MD5 is unavailable, the stack trace is printed and no request is sent.
			apiManager.FindPassWord(cellphone, CoreUtils.GetMD5(password));
		} catch (NoSuchAlgorithmException e) {
			DebugUtils.PrintStackTrace(e);
		}
	}

	public class SMSEventHandler extends EventHandler {
		public void onRegister() {
			super.onRegister();
		}

		public void beforeEvent(int event, Object data) {
			super.beforeEvent(event, data);
		}

		public void afterEvent(final int event, final int result, final Object data) {
			super.afterEvent(event, result, data);
			// View changes are posted to a button so that they run on the main thread's queue.
			if (result == SMSSDK.RESULT_COMPLETE) {
				switch (event) {
				case SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE:
					btnReg.post(new Runnable() {
						public void run() {
							FindPassWordActivity.this.getRemoteData(cellphone, password, nickname, val);
						}
					});
					break;
				case SMSSDK.EVENT_GET_VERIFICATION_CODE:
					Runnable timer;
					// A one-element array lets the anonymous Runnable change the count. The first
					// tick, one second after the code is sent, shows (60), and the last shows (1);
					// the count then reaches 0 and the button is reset, about 60 seconds in all.
					final int timeCount[] = { 60 };
					btnGetValidate.postDelayed(timer = new Runnable() {
						public void run() {
							btnGetValidate.setText("重新发送(" + timeCount[0] + ")");
							timeCount[0]--;
							if (timeCount[0] == 0) {
								btnGetValidate.setText("获取验证码");
								btnGetValidate.setEnabled(true);
								btnGetValidate.setBackgroundColor(0xff3eca69);
							} else {
								// Reposts itself for the next one-second tick.
								btnGetValidate.postDelayed(this, 1000);
							}
						}
					}, 1000);
					break;
				}
			} else if (result == SMSSDK.RESULT_ERROR) {
				btnReg.post(new Runnable() {
					public void run() {
						FindPassWordActivity.this.showToast("验证码操作失败");
						FindPassWordActivity.this.hideProgressDialog();
						// no code was sent, so another one can be asked for at once
						if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
							btnGetValidate.setText("获取验证码");
							btnGetValidate.setEnabled(true);
							btnGetValidate.setBackgroundColor(0xff3eca69);
						}
					}
				});
			}
		}

		public void onUnregister() {
			super.onUnregister();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every SMSSDK handler, so results arriving after the screen closes no longer
		// reach its views.
		SMSSDK.unregisterAllEventHandler();
	}
}
