/*
 * Recharge screen: the user picks an amount in rgMoney and a payment method through the rows
 * inherited from RadioBtnOrderActivity. The recharge button checks both choices, sends a JSON
 * PayRequestInfo to the server, and passes the returned charge data to Pingpp.createPayment.
 * Pingpp reports the outcome in onActivityResult through the "pay_result" extra. Only "success"
 * leads to a confirmation dialog, which then sets RESULT_OK and closes the screen.
 */
package com.online.xingzhi.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.master.RadioBtnOrderActivity;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.PayRequestInfo;
import com.online.xingzhi.util.Util;
import com.pingplusplus.android.Pingpp;

import org.firefox.event.ICallBack;

public class RechargeActivity extends RadioBtnOrderActivity{
	/**
	 * -1 means no amount has been picked yet; check() refuses to go on while it stays -1.
	 */
	protected int moneyType = -1;
	protected Button btnRecharge;
	protected RadioGroup rgMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);

		initUI();
	}

	protected void initUI(){
		Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));{
			header.setViewMode(Header.RECHARGE_MODE);
			header.AddEventListener("header_btn_back_click", onHeaderBtnBackClick);
		}
		rgMoney = (RadioGroup) findViewById(R.id.rgMoney);
		rgMoney.setOnCheckedChangeListener(onRgMoneyCheckedChange);

		// Each payment-method row is paired with its radio button in the inherited map before
		// initRadioButtons runs, so the map must be filled first.
		mapMoenyType.put((LinearLayout) findViewById(R.id.llTaobao), (RadioButton) findViewById(R.id.rbTaobao));
		mapMoenyType.put((LinearLayout) findViewById(R.id.llWeixin), (RadioButton) findViewById(R.id.rbWeixin));
		mapMoenyType.put((LinearLayout) findViewById(R.id.llBank), (RadioButton) findViewById(R.id.rbBank));
		initRadioButtons();

		btnRecharge = (Button) findViewById(R.id.btnRecharge);
		btnRecharge.setOnClickListener(onBtnRechargeClick);
	}

	protected void getPayResult(String type){
		APIManager apiManager = getAPIManager("get_pay_info", new ICallBack<APIManagerEvent<String>>(){
			@Override
			public void CallBackFunction(APIManagerEvent<String> e){
				gotoPayPage(e.data);
			}
		});

		// The payment channel and the amount from Util.GetMoneyAmountByMoneyType(moneyType) vary
		// per request, and the remaining arguments are the fixed literals shown plus the current
		// user's id and token; Gson serializes the object, and the server's string reply goes to
		// gotoPayPage.
		PayRequestInfo payRequestInfo = new PayRequestInfo(type, Util.GetMoneyAmountByMoneyType(moneyType), "11111", "CZ", UserHelper.getUserInfo().getUID(), UserHelper.getToken());
		apiManager.GetPayInfo(new Gson().toJson(payRequestInfo));
	}

	protected void gotoPayPage(String data){
		Pingpp.createPayment(this, data);
	}

	protected boolean check(){
		boolean isVerified = false;

		if (moneyType == -1) {
			showToast("请选择充值金额");
		} else if (moneyPurchaseType == -1){
			showToast("请选择支付方式");
		} else {
			isVerified = true;
		}

		return isVerified;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only payment results with RESULT_OK are handled; any other request code or result code
		// is ignored with no message.
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			if (resultCode == RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				/* 处理返回值
				 * "success" - 支付成功
				 * "fail"    - 支付失败
				 * "cancel"  - 取消支付
				 */
				switch (result){
					case "success":
						paySuccessFinish();
						break;
					case "fail":
						showToast("支付环境异常");
						break;
					case "cancel":
						showToast("取消支付");
						break;
					// Any pay_result other than the three listed values shows a generic message.
					default:
						showToast("exception");
						break;
				}
			}
		}
	}

	protected void paySuccessFinish(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("支付成功");
		// The result is set and the screen closed only when the user confirms the dialog, not as
		// soon as the payment succeeds.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setResult(RESULT_OK);//付款成功
				finish();
			}
		});
		builder.create().show();
	}

	protected ICallBack onHeaderBtnBackClick = new ICallBack(){
		@Override
		public void CallBackFunction(Object e){
			finish();
		}
	};

	protected View.OnClickListener onBtnRechargeClick = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			// Method 1 pays through "alipay" and method 2 through "wx"; any other method passes
			// check() but sends no request.
			if (check()) {
				switch (moneyPurchaseType) {
					case 1:
						getPayResult("alipay");
						break;
					case 2:
						getPayResult("wx");
						break;
				}
			}
		}
	};

	protected RadioGroup.OnCheckedChangeListener onRgMoneyCheckedChange = new RadioGroup.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId){
			// The checked button's tag must hold an integer string, which becomes moneyType; for
			// example, a tag "3" gives moneyType 3.
			RadioButton rb = (RadioButton) findViewById(checkedId);
			moneyType = Integer.valueOf(rb.getTag().toString());
		}
	};
}
