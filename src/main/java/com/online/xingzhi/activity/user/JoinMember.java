/*
 * Shows the membership purchase screen, where the user picks a membership duration from a radio
 * group and a payment method, then pays from the account balance or through Ping++ with Alipay or
 * WeChat. When the screen is created, and each time it resumes, it requests the user's VIP data to
 * show the balance and the membership end date. The chosen duration is held in moneyType, read
 * from the checked button's tag. It is sent both as the priced amount and as the time field of the
 * payment request. A successful payment by either route ends in a confirmation dialog that
 * finishes the activity with RESULT_OK.
 */
package com.online.xingzhi.activity.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.master.RadioBtnOrderActivity;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.PayRequestInfo;
import com.online.xingzhi.model.VipBean;
import com.online.xingzhi.util.Util;
import com.pingplusplus.android.Pingpp;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.firefox.event.ICallBack;

public class JoinMember extends RadioBtnOrderActivity {
	/**
	 * Rendered through Html.fromHtml in initUI, so the tags become formatting rather than visible
	 * text.
	 */
	private static final String DESCRIPTION = "<font size='22'><b>云桥情感爱神会员权益说明：</b></font>"
												+ "<br />1、预约咨询时，可享受部分咨询师一对一咨询优惠价（具体见咨询师详情页）；"
												+ "<br />2、可免费参与每周两次会员线上公开课；"
												+ "<br />3、云桥情感咨询师不定期坐诊会员群；"
												+ "<br />4、可自由参加云桥各个城市的闺蜜组织，认识新朋友，丰富情感生活，提升职业路径；"
												+ "<br />5、关于公开课、咨询师坐诊等问题，请联系情感客服；"
												+ "<br />6、其他更多权益陆续完善中，敬请关注！";
	protected Button btnRecharge;
	private TextView mVipDescription,holderMoney,mVipTimeEnd;

	
	
	protected RadioGroup rgMoney; 
	/**
	 * Holds the tag value of the checked duration button; -1 means no duration has been chosen
	 * yet, and check() rejects that.
	 */
	protected int moneyType = -1; 

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joinmember);
		
		initUI();
		getDate();
	}
	
	protected void initUI(){
		Header header = new Header((RelativeLayout) this.findViewById(R.id.headerContainer));
		header.setViewMode(Header.RECHARGE_MODE);
		header.setTitle("我的会员");
		header.AddEventListener("header_btn_back_click", onHeaderBtnBackClick);
			
		holderMoney = (TextView)findViewById(R.id.holderMoney);
		mVipDescription = (TextView) findViewById(R.id.vip_description);
		mVipDescription.setText(Html.fromHtml(DESCRIPTION));
		//区域1：会员价格
		rgMoney = (RadioGroup) findViewById(R.id.rgMoney);
		rgMoney.setOnCheckedChangeListener(onRgMoneyCheckedChange);
		
		// Registers each payment-method row with its radio button before initRadioButtons runs.
		mapMoenyType.put((LinearLayout) findViewById(R.id.llTaobao), (RadioButton) findViewById(R.id.rbTaobao));
		mapMoenyType.put((LinearLayout) findViewById(R.id.llWeixin), (RadioButton) findViewById(R.id.rbWeixin));
		mapMoenyType.put((LinearLayout) findViewById(R.id.llBank), (RadioButton) findViewById(R.id.rbBank));
		mapMoenyType.put((LinearLayout) findViewById(R.id.llBlance), (RadioButton) findViewById(R.id.raBlance));
		
		initRadioButtons();
		//支付按钮
		btnRecharge = (Button) findViewById(R.id.btnRecharge);
		btnRecharge.setOnClickListener(onBtnRechargeClick);
		
		// Accounts for which UserHelper.isMaster() is true get no pay button, so they cannot start
		// a purchase from this screen.
		if(UserHelper.isMaster()){
			btnRecharge.setVisibility(View.GONE);
		}
		
		mVipTimeEnd = (TextView) findViewById(R.id.vip_end_time);
	}

	protected ICallBack onHeaderBtnBackClick = new ICallBack(){

		@Override
		public void CallBackFunction(Object e) {
			finish();
		}
		
	};

	protected View.OnClickListener onBtnRechargeClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (check()) {
				// moneyPurchaseType comes from the payment-method selection: 0 is balance, 1 is
				// Alipay and 2 is WeChat; any other value does nothing.
				switch (moneyPurchaseType) {
				case 0://余额
					byHolderMoneyPayMember();
					break;
				case 1://支付宝
					getPayResult("alipay");
					break;
				case 2://微信
					getPayResult("wx");
					break;
				default:
					break;
				}
			}
		}
	};
	
	protected RadioGroup.OnCheckedChangeListener onRgMoneyCheckedChange = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton rb = (RadioButton) findViewById(checkedId);
			// Each duration button stores its code in its tag, so a tag of "3" sets moneyType to
			// 3.
			moneyType = Integer.valueOf(rb.getTag().toString());
		}
	};
	
	protected void  getPayResult(String type) {
		APIManager apiManager = getAPIManager("get_pay_info", new ICallBack<APIManagerEvent<String>>() {
			
			@Override
			public void CallBackFunction(APIManagerEvent<String> e) {
				// e.data is the payment string returned by the server and is handed unchanged to
				// Ping++; the outcome arrives later in onActivityResult.
				gotoPayPage(e.data);
			}
		});
		// The amount comes from Util.getMoneyWithMember for the chosen duration, and the duration
		// code itself is also sent as the time field.
		PayRequestInfo payRequestInfo = new PayRequestInfo(type,Util.getMoneyWithMember(moneyType) , "11111", "HY",UserHelper.getUserInfo().getUID(),UserHelper.getToken());
		payRequestInfo.setTime(moneyType+"");
		apiManager.GetPayInfo(new Gson().toJson(payRequestInfo));
	}
	
	protected void gotoPayPage(String data) {
		Pingpp.createPayment(JoinMember.this, data);
	}
	
	protected boolean check() {
		 boolean canPay = false;
		 // The duration is checked before the payment method, so only the first missing choice is
		 // reported.
		 if(moneyType==-1){
			 showToast("请选择时长");
		 }else if(moneyPurchaseType==-1){
			 showToast("请选择支付方式");
		 }else{
			 canPay = true;
		 }
		 return canPay;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//支付页面返回处理
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			// Any result code other than RESULT_OK is ignored without a message.
			if (resultCode == RESULT_OK) {
				// Ping++ returns its outcome as the pay_result extra.
				String result = data.getExtras().getString("pay_result");
				int opt = -1;
				// 处理支付结果："success"、"fail"、"cancel"
				switch (result) {
				case "success":
					opt = 0;
					break;
				case "cancel":
					opt = 2;
					break;
				case "fail":
					opt = 1;
					break;
				}
				switch (opt) {
				case 0:
					paySuccessFinish();
					break;
				case 1:
					showToast("支付环境异常");
					break;
				case 2:
					showToast("取消支付");
					break;
				default:
					showToast("exception");
					break;
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetches VIP data every time the screen returns to the foreground, so the balance and
		// end date stay current; on first start this follows the call made in onCreate.
		getDate();
	}
	
	protected void paySuccessFinish() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("支付成功");
		// The dialog cannot be cancelled, so it can only be closed by the button that sets
		// RESULT_OK and finishes.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setResult(RESULT_OK);
				finish();
			}
		});
		builder.create().show();
	}
	public void getDate() {
		APIManager apiManager = getAPIManager("get_user_vip", new ICallBack<APIManagerEvent<APIResult<VipBean>>>() {
			@Override
			public void CallBackFunction(APIManagerEvent<APIResult<VipBean>> e) {
				@SuppressLint("SimpleDateFormat") SimpleDateFormat  sdrmat=new SimpleDateFormat("yyyy-MM-dd");
				// The server's end time is in seconds, and appending "000" turns it into
				// milliseconds for Date, so 1500000000 becomes 1500000000000.
				String date=sdrmat.format(new Date((Long.parseLong(e.data.getData().getVipEndTime()+"000"))));
				// An IsVip value of "0" hides the end-date view; the text below is still set but
				// is not shown.
				if("0".equals(e.data.getData().getIsVip())){
					mVipTimeEnd.setVisibility(View.GONE);
				}
				mVipTimeEnd.setText("恭喜您成为云桥VIP会员\n\r您的会员有效期至："+date);
				mVipTimeEnd.setTextColor(Color.RED);
				holderMoney.setText("余额（"+e.data.getData().getBalance()+"）");
			}
		});
		 
		apiManager.getVipData();
	}
	
	private void byHolderMoneyPayMember(){
		// Asks for confirmation before spending the balance; only the confirm button sends the
		// request, and cancel just closes the dialog.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this); 
		alertDialog.setTitle("提示"); 
		alertDialog.setMessage("确认支付吗？"); 
		alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() { 
		@Override 
		public void onClick(DialogInterface dialog, int which) { 
			APIManager apiManager = getAPIManager("byHolderMoneyPayMember", new ICallBack() {
				
				@Override
				public void CallBackFunction(Object e) {
					showToast("购买会员成功！");
					// Calls onResume() directly to re-fetch VIP data, so the balance label updates
					// before the success dialog appears.
					onResume();
					paySuccessFinish();
				}
			});
			apiManager.byHolderMoneyPayMember(moneyType);
		}
		}); 
		alertDialog.setNegativeButton("取消", null);
		alertDialog.create().show(); 
	}
}
