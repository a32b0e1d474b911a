/*
 * Shows a booked order's summary and lets the user pay it from their account balance, Alipay or
 * WeChat. The labels are filled from an OrderResult passed in the launching intent. The
 * payment-method rows come from RadioBtnOrderActivity and set moneyPurchaseType, and the submit
 * button checks both the agreement box and that type before choosing a payment path. Balance
 * payment calls the API directly, while channel payments first fetch charge data from the API and
 * hand it to Pingpp, whose outcome returns through onActivityResult. Both successful paths end in
 * the same success dialog, which opens the main tab screen.
 */
package com.online.xingzhi.activity.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.user.WebViewActivity;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.OrderResult;
import com.online.xingzhi.model.PayRequestInfo;
import com.online.xingzhi.util.Util;
import com.online.xingzhi.setting.Cfg;
import com.pingplusplus.android.Pingpp;

import org.firefox.event.ICallBack;
import org.firefox.utils.GetViewUtils;

public class PayOrderActivity extends RadioBtnOrderActivity {

    /**
     * View holder filled in initUI; it stays null until then, so the submit listener relies on
     * initUI having run.
     */
    protected Views v;
    protected OrderResult orderResult;

    protected ICallBack onHeaderBtnBackClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object e) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        orderResult = (OrderResult) getIntent().getSerializableExtra("orderResult");
        // The "orderResult" extra is required: without it orderResult is null and this log call
        // throws before any UI is built.
        Log.e("orderResult", orderResult.toString());
        initUI();
    }

    protected void initUI() {
        Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        header.setViewMode(Header.PAY_ORDER);
        header.AddEventListener("header_btn_back_click", onHeaderBtnBackClick);
        // Pairs must be added before initRadioButtons runs, since it only wires the rows present
        // in the map; the bank row can be selected but its type reaches an empty branch on submit.
        mapMoenyType.put((LinearLayout) findViewById(R.id.llBlance), (RadioButton) findViewById(R.id.raBlance));
        mapMoenyType.put((LinearLayout) findViewById(R.id.llTaobao), (RadioButton) findViewById(R.id.rbTaobao));
        mapMoenyType.put((LinearLayout) findViewById(R.id.llWeixin), (RadioButton) findViewById(R.id.rbWeixin));
        mapMoenyType.put((LinearLayout) findViewById(R.id.llBank), (RadioButton) findViewById(R.id.rbBank));
        initRadioButtons();
        v = (Views) GetViewUtils.CreateViewByHolder(getWindow(), Views.class, R.id.class);
        Util.SetRoundCornerBitmap(getLogoPath(), v.ivHead);
        v.tvOrderNum.setText(orderResult.getDOID());
        // The cast drops any fraction, so an amount of 99.9 is shown as "99元"; the balance label
        // below does the same.
        v.tvMoney.setText((int) orderResult.getAmount() + "元");
        v.btnSubmit.setOnClickListener(onBtnSubmitClick);
        String endTime = "";
        // Keeps only the text after the first space, such as the time part of a date-time string;
        // with no space, index 1 is out of bounds and the catch falls back to the whole value,
        // which also covers a null end time.
        try {
            endTime = orderResult.getEndTime().split(" ")[1];
        } catch (Exception e1) {
            endTime = orderResult.getEndTime();
        }
        v.holderMoney.setText("余额（" + (int) orderResult.getBalance() + "元）");
        v.startTime.setText("咨询时间：" + orderResult.getStartTime() + " - " + endTime);
        String res = "我已阅读并同意《晨光在线服务协议》";
        SpannableString agreementText = new SpannableString(res);
        // Index 7 is the opening bracket, so the clickable span covers the bracketed agreement
        // title through the end of the string.
        int start = 7;
        int end = res.length();
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false); //去掉下划线

            }

            @Override
            public void onClick(View widget) {
                // Opens the agreement page in WebViewActivity, passing its title and server-based
                // URL as extras.
                Intent intent = new Intent(PayOrderActivity.this, WebViewActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", Cfg.GetServer("http://api.consult.example/") + "index.php?m=ZTM&c=Appwx&a=promise");
                startActivity(intent);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.payOrderTxt.setText(agreementText);
        // A transparent highlight hides the press background; LinkMovementMethod is what lets the
        // ClickableSpan receive taps at all.
        v.payOrderTxt.setHighlightColor(Color.TRANSPARENT);
        v.payOrderTxt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public class Views {
        protected Button btnSubmit;
        protected ImageView ivHead;
        protected TextView tvOrderNum, tvMoney, startTime;
        private CheckBox checkBox;
        private TextView payOrderTxt, holderMoney;
    }

    /**
     * Checks run in order: agreement box, then a chosen type, then check(); only when all pass
     * does the tag value pick the payment path.
     */
    protected View.OnClickListener onBtnSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!v.checkBox.isChecked()) {
                showToast("请阅读服务协议再进行咨询");
            } else if (moneyPurchaseType == -1) {
                showToast("请选择支付方式！");
            } else if (check()) {
                switch (moneyPurchaseType) {
                    case 0:
                        payWithBalance();
                        break;
                    case 1:
                        // Channel payments send the amount in the smallest currency unit as text:
                        // 12.5 becomes "1250", with any remaining fraction truncated by the cast.
                        getPayResult("alipay", "" + (int) (orderResult.getAmount() * 100));
                        break;
                    case 2:
                        getPayResult("wx", "" + (int) (orderResult.getAmount() * 100));
                        break;
                    case 3:
                        break;
                }
            }
        }
    };

    protected void payWithBalance() {
        // Balance payment needs the balance to cover the whole amount; otherwise the user is told
        // to top up or pick another method, and no request is sent.
        if (orderResult.getBalance() < orderResult.getAmount()) {
            showToast("余额不足,请充值后支付或使用其他支付方式");
        } else {
            // The "isXF" extra defaults to false and is forwarded unchanged with the order ID.
            boolean isXF = getIntent().getBooleanExtra("isXF", false);
            // The completion callback shows the success dialog without reading the event's data.
            APIManager apiManager = getAPIManager("pay_balance_complete", new ICallBack<APIManagerEvent<APIResult>>() {
                @Override
                public void CallBackFunction(APIManagerEvent<APIResult> e) {
                    paySuccessFinish();
                }
            });
            apiManager.OrderBalancePay(orderResult.getDOID(), isXF);
        }
    }

    /**
     * Returns false and shows its own toast only while no payment type is chosen.
     */
    protected boolean check() {
        boolean res = true;
        if (moneyPurchaseType == -1) {
            res = false;
            showToast("请选择支付方式");
        }
        return res;
    }

    protected void getPayResult(String type, String money) {
        APIManager apiManager = getAPIManager("get_pay_info", new ICallBack<APIManagerEvent<String>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<String> e) {
                gotoPayPage(e.data);
            }
        });
        // The request bundles the channel, amount text, order ID, the fixed "DD" value, and the
        // current user's ID and token, and is sent as Gson-serialized JSON.
        PayRequestInfo payRequestInfo = new PayRequestInfo(type, money, orderResult.getDOID(), "DD", UserHelper.getUserInfo().getUID(), UserHelper.getToken());
        apiManager.GetPayInfo(new Gson().toJson(payRequestInfo));
    }

    protected void gotoPayPage(String data) {
        // Pingpp starts its payment flow with the charge data from the server and reports back
        // through onActivityResult with its own request code.
        Pingpp.createPayment(this, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Pingpp results with RESULT_OK are handled; any other result code ends silently.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // "success" leads to the success dialog, "fail" and "cancel" show their own
                // toasts, and any other value shows a generic message.
                String result = data.getExtras().getString("pay_result");
                switch (result) {
                    case "success":
                        paySuccessFinish();
                        break;
                    case "fail":
                        showToast("支付环境异常");
                        break;
                    case "cancel":
                        showToast("取消支付");
                        break;
                    default:
                        showToast("exception");
                        break;
                }
            }
        }
    }

    /**
     * The dialog is shared by both payment paths; it does not finish this activity itself.
     */
    protected void paySuccessFinish() {
        //设置对话框标题、内容和确定按钮
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您已支付成功，请耐心等待咨询师接单。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming opens MainTabActivity with an int extra "Type" set to 1.
                Intent intent = new Intent(PayOrderActivity.this, MainTabActivity.class);
                intent.putExtra("Type", 1);
                startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();    //创建对话框
        dialog.show();                            //显示对话框
    }
}
