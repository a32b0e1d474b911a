/*
 * Collects one text entry and sends it to one of three endpoints, chosen by the intent extra
 * "from": general feedback when it is absent, an order report for "doid" when started by
 * OrderDetailActivity, or a private-mail reply when it is "goMail". initUI sets isInside and type
 * from that extra, and the submit listener branches on those two fields. In mail mode, getMailData
 * loads the mail by doid and decides whether the button is enabled and whether the text box stays
 * editable. Successful report and mail submissions close the screen, while feedback clears the box
 * and stays open.
 */
package com.online.xingzhi.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.master.OrderDetailActivity;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.bean.MailBean;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;

import org.firefox.event.ICallBack;

public class FeedbackActivity extends BaseActivity {

	protected EditText editContent;
	protected Button btnSubmit;
	/**
	 * Stays true only when no "from" extra was given; false sends clicks through the type switch.
	 */
	private boolean isInside=true;
	/**
	 * 0 means order report and 1 means mail reply; a non-empty "from" matching neither leaves -1,
	 * so the submit switch falls to default and sends nothing.
	 */
	private int type=-1;
	private String from;
	/**
	 * Order or mail id, passed as given to submitOrderLog, submitPrivateMail and getMailData.
	 */
	private String doid;
	/**
	 * ********************************
	 * LifeCircle
	 * 
	 * *********************************
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_feedback);
		this.from=this.getIntent().getStringExtra("from");
		this.doid=this.getIntent().getStringExtra("doid");
		this.initUI();
	}

	protected void initUI() {
		Header header = new Header((RelativeLayout) this.findViewById(R.id.headerContainer));
		header.setViewMode(Header.FEEDBACK_MODE);
		header.AddEventListener("header_btn_back_click", new ICallBack() {
			@Override
			public void CallBackFunction(Object data) {
				finish();
			}
		});

		this.editContent = (EditText) this.findViewById(R.id.editContent);

		this.btnSubmit = (Button) this.findViewById(R.id.btnSubmit);
		this.btnSubmit.setOnClickListener(this.onBtnSubmitClick);
		if(!TextUtils.isEmpty(from)){
			isInside=false;
			// The caller passes its own class name as "from", so this compares full class names.
			if(OrderDetailActivity.class.getName().equals(from)){
			    type=0;
				header.setTitle("提交报告");
				editContent.setHint("请输入报告内容");
			}else if("goMail".equals(from)){
	            type=1;
	            header.setTitle("站内信回复");
	            editContent.setHint("请输入站内信内容");
	            // The button stays grey and disabled until getMailData's response says a reply is
	            // needed.
	            btnSubmit.setEnabled(false);
	            btnSubmit.setBackgroundColor(Color.parseColor("#9c9c9c"));
	            getMailData();
			}
		}

	}


	protected View.OnClickListener onBtnSubmitClick = new View.OnClickListener() {
		public void onClick(View v) {
			    // isInside and type are set in initUI, which runs in onCreate before any click can
			    // arrive.
			    if(!isInside){
			        switch (type) {
	                case 0:
	                    if (TextUtils.isEmpty(editContent.getText().toString())){
	                        showToast("报告内容不可为空");
	                    }else{
	                        // The callback is registered under the event name before the request
	                        // is sent, and on success it closes the activity.
	                        final APIManager apiManager = getAPIManager("submit_order_log", new ICallBack() {
	                            @Override
	                            public void CallBackFunction(Object data) {
	                                showToast("您的该订单报告已提交！");
	                                finish();
	                            }
	                        });
	                        apiManager.submitOrderLog(editContent.getText().toString(),doid);
	                    }
	                    break;
	                case 1:
                        if (TextUtils.isEmpty(editContent.getText().toString())){
                            showToast("站内信内容不可为空");
                        }else{
                            final APIManager privateMailApiManager = getAPIManager("submit_private_order", new ICallBack() {
                                @Override
                                public void CallBackFunction(Object data) {
                                    showToast("您的站内信已发送！");
                                    finish();
                                }
                            });
                            privateMailApiManager.submitPrivateMail(editContent.getText().toString(),doid);
                        }
                        break;
                    default:
                        break;
                    }
			    }else{
                    if (TextUtils.isEmpty(editContent.getText().toString())){
                        showToast("反馈意见内容为空");
                    }else{
                        // Feedback mode keeps the screen open and empties the box so another entry
                        // can be sent.
                        final APIManager apiManager = getAPIManager("send_feedback_complete", new ICallBack() {
                            @Override
                            public void CallBackFunction(Object data) {
                                showToast("您的意见已提交");
                                editContent.setText("");
                            }
                        });
                    
                        apiManager.SendFeedback(editContent.getText().toString());
                    }
			    }
		}
	};

	private void getMailData() {
        final APIManager apiManager = this.getAPIManager("GoMail", new ICallBack<APIManagerEvent<APIResult<MailBean>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<MailBean>> event) {
                MailBean mailBean=event.data.getData();
                // Only a needReply of "1" enables the button; any other value leaves it grey.
                if("1".equals(mailBean.getNeedReply())){
                    btnSubmit.setBackgroundResource(R.color.common_color);
                    btnSubmit.setEnabled(true);
                }
                // Existing content means a reply already exists: the button is hidden,
                // setKeyListener(null) makes the box read-only, and the content is shown.
                if(!TextUtils.isEmpty(mailBean.getContent())){
                    btnSubmit.setText("咨询师已回复");
                    btnSubmit.setVisibility(View.GONE);
                    editContent.setKeyListener(null);
                    editContent.setText(String.valueOf(mailBean.getContent()));
                }else{
                    editContent.setHint("");
                }
                // For non-master users the box is always read-only and the button hidden, whatever
                // the earlier checks did.
                if(!UserHelper.isMaster()){
                    editContent.setHint("");
                    btnSubmit.setVisibility(View.GONE);
                    editContent.setKeyListener(null);
                }
            }

        });
        apiManager.getMailData(doid);
        
	}
}
