/*
 * Settings screen with logout, feedback, web pages for service, reward and about-us, and a version
 * check. initUI builds the Views holder and attaches one click listener per row. Logout clears the
 * user session and the push alias and then hands over to the login screen. The version row asks
 * the server for system data and either offers the download link in a dialog or shows an
 * up-to-date toast.
 */
package com.online.xingzhi.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.WebViewActivity;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.SystemData;
import com.online.xingzhi.util.Util;

import org.firefox.event.ICallBack;
import org.firefox.utils.CoreUtils;
import org.firefox.utils.GetViewUtils;

public class SettingActivity extends BaseActivity {

	/**
	 * Holder for this screen's widgets, filled in initUI; every listener binding there needs its
	 * fields to be set first.
	 */
	protected Views v;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initUI();
	}
	
	protected void initUI() {
		Header header = new Header((RelativeLayout)findViewById(R.id.headerContainer));
		header.setViewMode(Header.SETTING_MODE);
		header.AddEventListener("header_btn_back_click", new ICallBack() {
			public void CallBackFunction(Object e) {finish();}
		});
		// Builds the holder from the window with R.id.class as the id source, so the Views field
		// names have to match the layout's ids.
		v = (Views) GetViewUtils.CreateViewByHolder(getWindow(), Views.class, R.id.class);
		v.btnLogout.setOnClickListener(onBtnLogoutClick);
		v.llFeedback.setOnClickListener(onllFeedbackClick);
		v.llService.setOnClickListener(onllServiceClick);
		v.llReward.setOnClickListener(onllRewardClick);
		// The reward row gets a listener but is hidden, so that listener cannot fire while the row
		// is GONE.
		v.llReward.setVisibility(View.GONE);
		v.llVersion.setOnClickListener(onllVersionClick);
		v.llAboutUs.setOnClickListener(onllAboutUsClick);
		// The same installed version name is the local side of the version comparison below.
		v.tvVersion.setText(CoreUtils.GetVersionName());
	}

	protected View.OnClickListener onBtnLogoutClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The session is cleared first, so the login screen opened below starts with no
			// logged-in user.
			UserHelper.logout();
			
			// An empty alias removes this device's push alias, so pushes aimed at the logged-out
			// user stop reaching it.
			JPushInterface.setAlias(SettingActivity.this, "", null); // null表示不回调
			
			// The caller gets RESULT_OK, and the login screen then takes this screen's place.
			setResult(RESULT_OK);
			startActivity(new Intent(SettingActivity.this, LoginActivity.class));
			finish();
		}
	};

	/**
	 * Widget holder; each field is looked up from the layout rather than assigned in code.
	 */
	public class Views {
		protected Button btnLogout;
		protected LinearLayout llFeedback;
		protected LinearLayout llService;
		protected LinearLayout llReward;
		protected LinearLayout llVersion;
		protected LinearLayout llAboutUs;
		protected TextView tvVersion;
	}
	
	protected View.OnClickListener onllServiceClick = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
			// WebViewActivity chooses its page from the "pageType" extra; the service, reward and
			// about-us rows differ only in the Header mode constant they pass.
			intent.putExtra("pageType", Header.SERVICE_MODE);
			startActivity(intent);
		}
	};


	protected View.OnClickListener onllRewardClick = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
			intent.putExtra("pageType", Header.REWARD_MODE);
			startActivity(intent);
		}
	};	
	
	protected View.OnClickListener onllAboutUsClick = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
			intent.putExtra("pageType", Header.ABOUT_US_MODE);
			startActivity(intent);
		}
	};	
	
	protected View.OnClickListener onllVersionClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Runs on "get_system_data_complete"; d is final so that the dialog's button listener
			// can read the download URL later.
			APIManager apiManager = getAPIManager("get_system_data_complete",
					new ICallBack<APIManagerEvent<APIResult<SystemData>>>() {
						@Override
						public void CallBackFunction(
								APIManagerEvent<APIResult<SystemData>> e) {
							final SystemData d = e.data.getData();
							// Both version names are compared part by part as numbers. For
							// example, installed "1.9" and server "1.10" or "1.9.1" show the
							// update dialog. Equal or lower server values show the up-to-date
							// toast.
							if (Util.CompareVersion(d.getVersion(), CoreUtils.GetVersionName()) > 0) {
								AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this)
								.setTitle("提示").setMessage("有新版本,是否更新?");
					            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					                @Override
					                public void onClick(DialogInterface dialog, int which) {
					                	// Opens the server's download URL in whatever app handles
					                	// ACTION_VIEW for it.
					                	Uri uri=Uri.parse(d.getDownloadURL());
					                	Intent intent=new Intent(Intent.ACTION_VIEW,uri);
					                	startActivity(intent);
					                }
					            });
					            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					                @Override
					                public void onClick(DialogInterface dialog, int which) {
					                    dialog.cancel();
					                }
					            });
					            builder.create().show();
							} else {
								showToast("当前应用已经是最新版本");
							}
						}
					});
			// Only sends the request; the dialog or the toast comes from the callback above once
			// data arrives.
			apiManager.GetSystemData();
		}
	};	


	protected View.OnClickListener onllFeedbackClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Opens the feedback screen with no extras.
			Intent intent = new Intent(SettingActivity.this, FeedbackActivity.class);
			startActivity(intent);
		}
	};	
}
