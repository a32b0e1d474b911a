/*
 * Logs a user in with a phone number and an MD5-hashed password, stores the returned login data
 * and sets the user's UID as the JPush alias. How it finishes depends on whether it was opened
 * because a token expired. In that case it brings up the main tab screen and returns result 16;
 * otherwise it returns RESULT_OK to its caller. The header's right button opens registration, and
 * a successful registration closes this screen and moves on to the additional registration screen.
 */
package com.online.xingzhi.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.LoginData;

import java.security.NoSuchAlgorithmException;

import org.firefox.event.ICallBack;
import org.firefox.utils.CoreUtils;
import org.firefox.utils.DebugUtils;

public class LoginActivity extends BaseActivity {
	
	protected EditText editCellPhone;
	protected EditText editPassword;
	protected Button btnLogin;
	/**
	 * Set from the token_expire extra, and decides where a successful login leads.
	 */
	protected boolean isTokenExpire = false;
	private TextView txtForgotPassword;//找回密码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		txtForgotPassword= (TextView) findViewById(R.id.txtForgotPassword);
		Intent intent = getIntent();
		isTokenExpire = intent.getBooleanExtra("token_expire", false);
		initUI();
		txtForgotPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LoginActivity.this,FindPassWordActivity.class);
				startActivity(intent);
			}
		});
	}
	
	protected void initUI(){
		Header header = new Header((RelativeLayout) this.findViewById(R.id.headerContainer));
		header.setViewMode(Header.LOGIN_MODE);
		header.AddEventListener("header_btn_back_click", onHeaderBtnBackClick);
		header.AddEventListener("header_btn_right_click", onHeaderBtnRightClick);
		editCellPhone = (EditText) findViewById(R.id.editCellPhone);
		editPassword = (EditText) findViewById(R.id.editPassword);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(onBtnLoginClick);
	}
	
	protected ICallBack onHeaderBtnBackClick = new ICallBack(){

		@Override
		public void CallBackFunction(Object e) {
			setResult(RESULT_CANCELED);
			finish();
		}
		
	};
	
	protected ICallBack onHeaderBtnRightClick = new ICallBack(){

		@Override
		public void CallBackFunction(Object e) {
			Intent intent = new Intent(LoginActivity.this, RegActivity.class);
			// Request code 10001 is matched in onActivityResult to continue after registration.
			startActivityForResult(intent, 10001);
		}
		
	};
	
	protected View.OnClickListener onBtnLoginClick = new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			APIManager apiManager = getAPIManager("login_complete", new ICallBack<APIManagerEvent<APIResult<LoginData>>>() {
				
				@Override
				public void CallBackFunction(APIManagerEvent<APIResult<LoginData>> e) {
					UserHelper.login(e.data.getData());
					// Sets the JPush alias to the logged-in user's UID.
					JPushInterface.setAlias(LoginActivity.this, e.data.getData().getList().getUID(), null);
					if(isTokenExpire){
						Intent homeIntent = new Intent(LoginActivity.this, MainTabActivity.class);
						// CLEAR_TOP removes any screens above an existing main tab instance, so
						// the user lands on that instance after logging in again.
						homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(homeIntent);
						setResult(16);
						finish();
					}else{
						setResult(RESULT_OK);
						finish();
					}
				}
			});
			String password = "";
			try {
				// If MD5 is unavailable, the stack trace is printed and the empty string is sent
				// as the password.
				password = CoreUtils.GetMD5(editPassword.getText().toString());
			} catch (NoSuchAlgorithmException e) {
				DebugUtils.PrintStackTrace(e);
			}
			apiManager.Login(editCellPhone.getText().toString(), password);
		}
		
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 10001:
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK);
				finish();
				// finish() only marks this activity to close, so starting the next screen
				// afterwards still works; the extras from the registration result are passed on
				// unchanged.
				Intent intent = new Intent(this, AdditionalRegActivity.class);
				intent.putExtras(data.getExtras());
				startActivity(intent);
			}
			break;
		}
	}
	
}
