/*
 * Shows one consultation order and runs the actions a counsellor (UserHelper.isMaster) or a client
 * can take on it. onCreate takes the order from an OrderListItem extra or an order-id string
 * extra, and initUI binds the Views holder and wires the listeners. onResume, onRestart,
 * accept/refuse and comment submission all call getRemoteData. Its callback stores orderDetail and
 * runs fillData, which swaps in the server's copy of the item and shows or hides panels by status
 * code, role and DPID. The isChange flag is set on every reload after the first, and it makes back
 * navigation return result code 8192 to the caller.
 */
package com.online.xingzhi.activity.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.xingzhi.ProvidenceApplication;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.addactivity.SelectProjectActivity;
import com.online.xingzhi.activity.user.FeedbackActivity;
import com.online.xingzhi.activity.user.PersonCenter;
import com.online.xingzhi.activity.user.UpdateWebViewActivity;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.AddTimeDialog;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.component.ProjectDialog;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.OrderDetail;
import com.online.xingzhi.model.OrderListItem;
import com.online.xingzhi.model.OrderResult;
import com.online.xingzhi.model.XZOrderResult;
import com.online.xingzhi.util.Util;
import com.online.xingzhi.setting.Cfg;

import java.util.Date;
import java.util.List;

import org.firefox.event.ICallBack;
import org.firefox.utils.AsyncImageLoader;
import org.firefox.utils.GetViewUtils;
import org.firefox.utils.TimeUtils;

/**
 * Uses BaseActivity's showToast and getAPIManager. Each request builds an APIManager with a tag
 * and a callback, then issues the call on it.
 */
public class OrderDetailActivity extends BaseActivity {
	

	/**
	 * Filled in initUI by GetViewUtils.CreateViewByHolder from the Views class and R.id.class.
	 * Every handler and fill method reaches widgets through it, so none of them may run before
	 * initUI.
	 */
	protected Views views;
	/**
	 * When true, both back paths finish with result code 8192 instead of a plain back.
	 */
	private boolean isChange;
	/**
	 * Holds only 0 or 1: getRemoteData raises it once, on the first load, so that later loads can
	 * be told apart.
	 */
	private int loadCount;
	/**
	 * Read from the intent extra of the same name. When true, the header back button reopens
	 * MainTabActivity instead of finishing.
	 */
	protected boolean fromNotifaction;

	/**
	 * Null when the activity is started with only an order id. fillData replaces it with
	 * orderDetail.getInfo() whenever that is non-null, so after a load it holds the server's copy.
	 */
	protected OrderListItem orderListItem;
	/**
	 * Latest response from getRemoteData; null until the first callback. Read by the cancel
	 * dialogs, the pay button and goSelectTimeActivity.
	 */
	protected OrderDetail orderDetail;
	/**
	 * Set in onCreate from the extra or the item's DOID, then overwritten with the loaded DOID in
	 * fillData. Used by the add-time, cancel and feedback requests.
	 */
	private String orderId;
	private View chat_send_message;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		Intent intent = getIntent();
		orderListItem = (OrderListItem) intent.getSerializableExtra("item");
		if (orderListItem == null) {
			orderId = getIntent().getStringExtra("orderID");
			if (TextUtils.isEmpty(orderId)) {
				showToast("订单id异常 请退出重试");
				finish();
				return;
			}
		} else {
			orderId = orderListItem.getDOID();
		}
		fromNotifaction = intent.getBooleanExtra("fromNotifaction", false);

		// No data is requested here; the first getRemoteData call comes from onResume.
		initUI();

	}

	/**
	 * Binds the header and the view holder and attaches the listeners. No order data is shown yet;
	 * that arrives later through fillData.
	 */
	protected void initUI() {
		Header header = new Header(
				(RelativeLayout) findViewById(R.id.headerContainer));
		header.setViewMode(Header.ORDER_DETAIL);
		header.AddEventListener("header_btn_back_click", onHeaderBackClick);
		views = (Views) GetViewUtils.CreateViewByHolder(getWindow(), Views.class,
				R.id.class);

		// Shows the current text of tvMark in a dialog titled with the problem-description label.
		views.tvMark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
				builder.setTitle("问题描述");
				builder.setMessage(views.tvMark.getText());
				builder.setPositiveButton("确定", null);
				builder.create().show();
			}

		});
		views.rating_text.setText("超出预期");
		// Maps the whole-star part of the rating to a label: 3.5 casts to 3 and shows 一般, while 0
		// falls to default and clears the label. The initial text set just above is the five-star
		// label.
		views.rating
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						String tempText = "";
						switch ((int) rating) {
						case 1:
							tempText = "非常不满意";
							break;
						case 2:
							tempText = "不满意";
							break;
						case 3:
							tempText = "一般";
							break;
						case 4:
							tempText = "满意";
							break;
						case 5:
							tempText = "超出预期";
							break;
						default:
							break;
						}
						views.rating_text.setText(String.valueOf(tempText));
					}
				});

		// Opens time selection only for a client on an order with status 0, 1 or 6. It never opens
		// when RenewStatus is 1 or DPID is 4. goSelectTimeActivity also reads orderDetail.
		views.llAskTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (orderListItem.getRenewStatus() == 1) {
					return;
				}
				if(orderListItem.getDPID() == 4 ){
					return;
				}
				if (!UserHelper.isMaster()
						&& (orderListItem.getStatus() == 1
								|| orderListItem.getStatus() == 6 || orderListItem
									.getStatus() == 0)) {
					goSelectTimeActivity();
				}

			}
		});
		// Lets the user pick an extra duration, with 30 as both the minimum and the starting
		// value, then sends addTime for orderId. The returned order goes through toOrderResule to
		// PayOrderActivity with isXF set.
		views.lladdTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddTimeDialog dialog = new AddTimeDialog(OrderDetailActivity.this);
				dialog.setMinTime(30);
				dialog.setInitTime(30);
				dialog.ShowDialog();
				dialog.setOnTimeEnterListener(new AddTimeDialog.OnTimeEnterListener() {
					@Override
					public void OnTimeEnterListener(int time) {
						APIManager apiManager = getAPIManager("Help", new ICallBack<APIManagerEvent<APIResult<XZOrderResult>>>() {
							@Override
							public void CallBackFunction(APIManagerEvent<APIResult<XZOrderResult>> e) {
								Intent intent = new Intent(OrderDetailActivity.this,
										PayOrderActivity.class);
								intent.putExtra("orderResult", e.data.getData()
										.toOrderResule());
								intent.putExtra("isXF", true);
								startActivity(intent);
							}
						});
						apiManager.addTime( time, orderId);
					}
				});
			}
		});

		// The send-message control goes straight to chat history for this order.
		chat_send_message = findViewById(R.id.chat_send_message);
		chat_send_message.setOnClickListener(chatSendMessage);
		
		tvQuestionLeft = (ImageView) findViewById(R.id.tvQuestionLeft);

		views.llQuestion.setOnClickListener(onLLQuestionClick);
		views.llChat.setOnClickListener(onLLChatClick);
		views.btnPayNow.setOnClickListener(onBtnPayNowClick);
		views.btnSubmit.setOnClickListener(onBtnSubmitClick);
		// The role is cached here for the header label and the user_layout click; fillData and the
		// other methods ask UserHelper.isMaster again.
		isMaster = UserHelper.isMaster();
		if (isMaster) {
			views.ask_person_type.setText("来访者信息");
		} else {
			views.ask_person_type.setText("咨询师");
		}
		// A counsellor opens the client's PersonCenter by UID. A client opens MasterDetailActivity
		// with the counsellor's MUID, and DPID passed as a string.
		views.user_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isMaster) {
					startActivity(new Intent(OrderDetailActivity.this,
							PersonCenter.class).putExtra("id",
							orderListItem.getUID()));
				} else {
					Intent intent = new Intent(OrderDetailActivity.this,
							MasterDetailActivity.class);
					intent.putExtra("uid", orderListItem.getMUID());
					if(!TextUtils.isEmpty(("" + orderListItem.getDPID())))
					intent.putExtra("dpid", "" + orderListItem.getDPID());
					startActivity(intent);
				}
			}
		});
		
		
		// The accept and refuse rows both go through acceptOrder, passing 1 to accept and 0 to
		// refuse.
		views.llAcceptOrder.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				acceptOrder("1");
				
			}
			
		});

		views.llRefuseOrder.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				acceptOrder("0");
				
			}
			
		});
	}
	
	/**
	 * Returns true when it has handled the click itself, and onLLQuestionClick then stops. Only
	 * DPID 4 orders can return true. A counsellor is sent to FeedbackActivity in goMail mode only
	 * at status 7; a client is sent there at every status except 1 and 6. Example: a client at
	 * status 3 opens FeedbackActivity and gets true, while a client at status 1 gets false and
	 * falls through to the cancel dialog.
	 */
	private boolean isGoAppMail(){
		boolean isTrue = false;
		if(orderListItem != null && orderListItem.getDPID() == 4){
			isTrue = true;
			if( UserHelper.isMaster()){
				if(orderListItem.getStatus() == 7){
					startActivity(new Intent(OrderDetailActivity.this, FeedbackActivity.class).putExtra("from", "goMail").putExtra("doid", orderListItem.getDOID()));
				}
				else{
					isTrue = false;
				}
			}
			else{
				switch (orderListItem.getStatus()) {
				case 1:
				case 6:
					isTrue = false;
					break;
				default:
					startActivity(new Intent(OrderDetailActivity.this, FeedbackActivity.class).putExtra("from", "goMail").putExtra("doid", orderListItem.getDOID()));
					break;
				}
			}
		}

		return isTrue;
	}

	/**
	 * Passes the order fields SelectProjectActivity uses. The boolean from extra is added only
	 * when status is not 0, so at status 0 it is absent. The edit-time message comes from
	 * orderDetail.
	 */
	private void goSelectTimeActivity() {
		Intent intent = new Intent(OrderDetailActivity.this,
				SelectProjectActivity.class);
		if (orderListItem.getStatus() != 0)
			intent.putExtra("from", true);
		intent.putExtra("status", orderListItem.getStatus());
		intent.putExtra("muid", orderListItem.getMUID());
		intent.putExtra("dpid", "" + orderListItem.getDPID());
		intent.putExtra("doid", orderListItem.getDOID());
		intent.putExtra("msg", orderDetail.getEditTimeMsg());
		intent.putExtra("timeLength", orderListItem.getTimeLength());
		startActivity(intent);
	}
	/**
	 * On result 1 a toast matching act is shown and the order reloads; any other result leaves the
	 * screen unchanged. The id falls back to the item's DOID when orderId is empty.
	 */
	private void acceptOrder(final String act){
		APIManager apiManager = getAPIManager("accept_order", new ICallBack<APIManagerEvent<APIResult>>() {

			@Override
			public void CallBackFunction(APIManagerEvent<APIResult> e) {
				if( e.data.getResult() == 1){
					if ("0".equals(act)){
						showToast("已拒绝订单");
					}else{
						showToast("已接受订单");
					}
					getRemoteData();
				}
			}
		});
		apiManager.acceptOrder(act,TextUtils.isEmpty(orderId) ? orderListItem.getDOID(): orderId);
	}

	/**
	 * onResume follows onRestart, so returning to this activity issues two detail requests, and
	 * both count as reloads for isChange.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		getRemoteData();
	}

	/**
	 * Loads the order each time the activity comes to the front, including the first time, so this
	 * is where the initial load happens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getRemoteData();
	}

	/**
	 * The callback does not check the result field. It shows a toast and reloads through onResume,
	 * which also runs BaseActivity's onResume again.
	 */
	private void cancelOrder() {
		APIManager apiManager = getAPIManager("set_cancel_order",
				new ICallBack<APIManagerEvent<APIResult>>() {
					@Override
					public void CallBackFunction(
							APIManagerEvent<APIResult> e) {
						showToast("操作成功");
						onResume();
					}
				});
		apiManager.cancelOrder(orderId);
	}

	/**
	 * Requests the detail by the item's DOID when an item exists, otherwise by orderId. The
	 * callback stores the result and fills the screen.
	 */
	protected void getRemoteData() {
		// every load after the first one marks the order as changed
		if (loadCount != 0)
			isChange = true;
		// loadCount stops at 1, so this branch runs only on the first call.
		if (loadCount == 0)
			loadCount++;
		APIManager apiManager = getAPIManager("get_order_detail_complete",
				new ICallBack<APIManagerEvent<APIResult<OrderDetail>>>() {
					@Override
					public void CallBackFunction(
							APIManagerEvent<APIResult<OrderDetail>> e) {
						orderDetail = e.data.getData();
						fillData();
					}
				});
		apiManager
				.GetOrderDetail(orderListItem == null ? orderId : orderListItem
						.getDOID());
	}

	/**
	 * Does nothing while orderDetail is null. Otherwise it fills the general fields, resets four
	 * panels, applies the status switch, then fillRepiedData and the DPID 4 rules. Later steps win
	 * over earlier ones for the same view.
	 */
	protected void fillData() {
		UserHelper.isMaster();
		if (orderDetail != null) {
			if (orderDetail.getInfo() != null) {
				orderListItem = orderDetail.getInfo();
			}
			views.tvAskType.setText(orderListItem.getDPName());
			// The image URL is the configured server base followed by the item's image path.
			Util.SetRoundCornerBitmap(Cfg.GetServer("http://api.consult.example")
					+ orderListItem.getImageURL(), views.ivType);
			// Trims both time strings for display by removing the first five and the last three
			// characters. A 19-character value keeps its characters 5 through 15, which is 11
			// characters; the two deletions give the same result in either order.
			StringBuilder statTime = new StringBuilder(
					orderListItem.getStartTime());
			statTime.delete(statTime.length() - 3, statTime.length());
			statTime.delete(0, 5);
			StringBuilder endTime = new StringBuilder(
					orderListItem.getEndTime());
			endTime.delete(0, 5);
			endTime.delete(endTime.length() - 3, endTime.length());
			views.tvAskTime.setText(statTime + " 至 " + endTime);

			// The arrow is shown only when DPID is not 4, RenewStatus is 0, and either status is 0
			// or the user is a client at status 1 or 6. The empty branches leave its visibility
			// unchanged.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (orderListItem.getDPID() == 4) {

					}
					
					else if (((UserHelper.isMaster() || (orderListItem
							.getStatus() != 1
							&& orderListItem.getStatus() != 6)) && orderListItem
							.getStatus() != 0)
							|| orderListItem.getRenewStatus() != 0) {
					}
					else{
						views.llAskTimeArr.setVisibility(View.VISIBLE);
					}
				}
			});

			views.tvName.setText(orderListItem.getByName());
			views.tvOrderNum.setText("订单号：" + orderListItem.getDOID());
			// Keeps orderId in line with the loaded item for the later add-time, cancel and
			// feedback calls.
			orderId = orderListItem.getDOID();
			views.tvOrderState.setText(Util.GetOrderState(orderListItem
					.getStatus()));
			views.tvOrderState.setTextColor(Util.GetOrderColor(orderListItem
					.getStatus()));
			views.tvOrderState.setCompoundDrawables(
					Util.GetOrderStateIcon(orderListItem.getStatus()), null,
					null, null);

			views.tvOrderTime.setText(orderListItem.getCreateTime());
			views.tvMoney.setText("￥" + orderListItem.getAmount());

			// Joins the question type names with a space after each one; a null or empty list
			// leaves the text empty.
			List<String> list = orderListItem.getQTID();
			StringBuilder builder = new StringBuilder();
			if (list != null && list.size() > 0) {
				for (String item : list) {
					builder.append(item + " ");
				}
			}
			views.tvQuestionType.setText(builder.toString());
			views.tvQuestionType.setOnClickListener(null);
			// Without an image URL the photo row and its divider line are hidden. With one, the
			// picture is loaded through AsyncImageLoader, and a tap passes the URL to
			// Util.ViewPic.
			if (TextUtils.isEmpty(orderDetail.getImagesURL())) {
				views.llMyPhoto.setVisibility(View.GONE);
				views.vMyPhotoLine.setVisibility(View.GONE);
			}else {
				views.ivPic.setImageBitmap(AsyncImageLoader.getImage(
						Util.GetImageUrl(orderDetail.getImagesURL()),
						views.ivPic));
				views.ivPic.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Util.ViewPic(v.getContext(), orderDetail.getImagesURL());
					}
				});
			}
			views.tvMark.setText(orderDetail.getContent());

			
			

			// These four panels are reset to hidden on every fill so the status switch starts from
			// a known state. Other views keep whatever an earlier fill set on them.
			views.llTopOrderLayout.setVisibility(View.GONE);
			views.llMyComment.setVisibility(View.GONE);
			views.llComment.setVisibility(View.GONE);
			views.llQuestion.setVisibility(View.GONE);

			// Statuses not listed here leave the reset state in place. At status 1 a counsellor
			// gets llTopOrderLayout shown, while a client gets the question row relabelled as
			// cancel on a grey background.
			switch (orderListItem.getStatus()) {
			case -1:
			case 4:
			case 5:
				views.llChat.setVisibility(View.GONE);
				views.llQuestion.setVisibility(View.GONE);
				break;
			case 0:
				setUnpaidMode();
				break;
			case 1:
				setPaidMode();
				if (UserHelper.isMaster()){
					views.llTopOrderLayout.setVisibility(View.VISIBLE);
				}
				if (UserHelper.isMaster()) {
					views.llQuestion.setVisibility(View.GONE);
				} else {
					views.llQuestion.setVisibility(View.VISIBLE);
					views.llQuestion.setBackgroundColor(Color
							.parseColor("#bbbbbb"));
					views.tvQuestion.setText("取消订单");
					views.tvQuestion.setTextColor(Color.WHITE);
				}
				views.llChat.setVisibility(View.GONE);
				break;
			case 2:
				setMasterReplyMode();
				break;
			case 3:
				setUserRepliedMode();
				views.llMyComment.setVisibility(View.VISIBLE);
				views.tvQuestion.setText(R.string.shaidan_);
				views.llQuestion.setVisibility(View.GONE);
				tvQuestionLeft.setVisibility(View.GONE);
				// At status 3, tvQuestion is disabled for users whose UType is not 1. Counsellors
				// then get a report button, and clients see the comment form only while no review
				// exists.
				if (UserHelper.getUserInfo().getUType() != 1) {
					views.tvQuestion.setEnabled(false);
				}
				
				if (UserHelper.isMaster()){
					views.llQuestion.setVisibility(View.VISIBLE);
					views.tvQuestion.setVisibility(View.VISIBLE);
					views.tvQuestion.setText("查看报告");
				}
				else {
					if (orderDetail.getReviews() == null) {
						views.llComment.setVisibility(View.VISIBLE);
					} else {
						views.llComment.setVisibility(View.GONE);
					}
				}
				break;
			case 6:
				views.lladdTime.setVisibility(View.GONE);
				if ( UserHelper.isMaster()) {
					views.llQuestion.setVisibility(View.GONE);
				} else {
					views.llQuestion.setVisibility(View.VISIBLE);
					views.tvQuestion.setTextColor(Color.WHITE);
					views.tvQuestion.setText("开始咨询");
					views.tvChat.setText("取消订单");
				}
					views.llChat.setVisibility(View.VISIBLE);
					views.llQuestion.setVisibility(View.VISIBLE);
				
				break;
			case 7:
				views.lladdTime.setVisibility(View.VISIBLE);
				views.llQuestion.setVisibility(View.VISIBLE);
				break;
			case 8:
				setNotSuccess();
				break;
			}
			views.tvBirthAddress.setText(orderListItem.getBirth_Address());
			views.tvNowAddress.setText(orderListItem.getNow_Address());
			views.tvIndustry.setText(orderListItem.getIndustry());
			// The head photo is loaded with the application's rounded-image options, using 90 as
			// the argument.
			ImageLoader.getInstance().displayImage(
					Util.GetImageUrl(orderListItem.getPhotoURL()), views.ivHead,
					ProvidenceApplication.getInstance()
							.getRoundImageLoaderOptions(90));
			views.tvDes.setText(orderListItem.getResume());
			views.tvMasterName.setText(orderListItem.getByName());
			views.tvScore.setText(orderListItem.getMScore());
			views.tvCount.setText(orderListItem.getTorder());
			// Counsellors never keep the add-time row, whatever the status switch set.
			if (UserHelper.isMaster()) {
				views.lladdTime.setVisibility(View.GONE);
			}

			// Runs after the switch, so at status 3 and 8 its choice between the review and the
			// comment form overrides the switch's.
			fillRepiedData();
			// DPID 4 orders never show add-time, and at status 3 they always show the question
			// button. The label depends on status and role; statuses other than 3, 7 and 8 keep
			// the label set by the switch.
			if(orderListItem.getDPID() == 4){
				views.lladdTime.setVisibility(View.GONE);
				if(orderListItem.getStatus() == 3){
					views.llQuestion.setVisibility(View.VISIBLE);
					views.tvQuestion.setVisibility(View.VISIBLE);
				}
				if(orderListItem.getStatus() == 7){
					if(UserHelper.isMaster()){
						views.tvQuestion.setText("回复");
						views.tvQuestion.setText("回复");
					}else{
						views.tvQuestion.setText("查看回复");
						views.tvQuestion.setText("查看回复");
					}
					
				}else if(orderListItem.getStatus() == 8){
					if(UserHelper.isMaster()){
						views.tvQuestion.setText("提交报告");
						views.tvQuestion.setText("提交报告");
					}else{
						views.tvQuestion.setText("查看回复");
						views.tvQuestion.setText("查看回复");
					}
					
				}
				else if(orderListItem.getStatus() == 3){
					if(UserHelper.isMaster()){
						views.tvQuestion.setText("查看报告");
						views.tvQuestion.setText("查看报告");
					}else{
						views.tvQuestion.setText("查看回复");
						views.tvQuestion.setText("查看回复");
					}
					
				}
				
			}
			// Uses the same star-to-label mapping as the input bar. It runs after fillRepiedData
			// has set ratingShow, so a saved review's score is what gets labelled.
			String tempText = "";
			switch ((int) views.ratingShow.getRating()) {
			case 1:
				tempText = "非常不满意";
				break;
			case 2:
				tempText = "不满意";
				break;
			case 3:
				tempText = "一般";
				break;
			case 4:
				tempText = "满意";
				break;
			case 5:
				tempText = "超出预期";
				break;
			default:
				break;
			}
			views.rating_text_show.setText(tempText);
		}
	}

	/**
	 * Used for status 0: hides the result area and shows the pay button, which gets a
	 * talk-for-payment label when UType is not 1. A client also gets the time arrows and edit
	 * access. Tapping the description or type row opens UpdateWebViewActivity on a server page
	 * built from the user's UID and the order's DOID.
	 */
	protected void setUnpaidMode() {
		views.llResult.setVisibility(View.GONE);
		views.btnPayNow.setVisibility(View.VISIBLE);
		if (UserHelper.getUserInfo().getUType() != 1)
			views.btnPayNow.setText("立即沟通争取付款");
		if (!isMaster) {
			views.llAskTimeArr1.setVisibility(View.VISIBLE);
			views.llAskTimeArr2.setVisibility(View.VISIBLE);
			views.llAskDescription
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(OrderDetailActivity.this,
									UpdateWebViewActivity.class);
							intent.putExtra("title", "修改订单");
							intent.putExtra(
									"url",
									Cfg.GetServer("http://api.consult.example/") + "index.php?m=ZTM&c=Appwx&a=createOrder&uid="
											+ UserHelper.getUserInfo().getUID()
											+ "&doid="
											+ orderListItem.getDOID());
							startActivity(intent);
						}
					});
			
			views.llAskType.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Delegates to the description row, so both rows open the same edit page.
					views.llAskDescription.performClick();
				}
			});

		}
	}

	/**
	 * Used for status 8. Both roles start with the chat and question rows visible; a counsellor's
	 * question row is relabelled to submit a report. A client instead gets the comment form and
	 * the add-time row, with the question row hidden.
	 */
	protected void setNotSuccess() {
		views.llChat.setVisibility(View.VISIBLE);
		views.llQuestion.setVisibility(View.VISIBLE);
		if (UserHelper.isMaster()) {
			views.tvQuestion.setText("提交报告");
		}
		if (!UserHelper.isMaster()) {
			views.llComment.setVisibility(View.VISIBLE);
			views.lladdTime.setVisibility(View.VISIBLE);
			views.llQuestion.setVisibility(View.GONE);
		}

		views.llResult.setVisibility(View.VISIBLE);
		views.btnPayNow.setVisibility(View.GONE);
		views.btnPayNow.setOnClickListener(null);
		views.tvMasterResult.setText("暂时没有测试结果,请耐心等待咨询师回复.");
	}

	/**
	 * Used for status 1, and after PayOrderActivity returns RESULT_OK. Shows the waiting message
	 * and removes the pay button together with its listener.
	 */
	protected void setPaidMode() {
		views.llResult.setVisibility(View.VISIBLE);
		views.btnPayNow.setVisibility(View.GONE);
		views.btnPayNow.setOnClickListener(null);
		views.tvMasterResult.setText("暂时没有测试结果,请耐心等待咨询师回复.");
	}

	/**
	 * Used for status 2; shows the reply text from orderDetail in the result area.
	 */
	protected void setMasterReplyMode() {
		views.llResult.setVisibility(View.VISIBLE);
		views.tvMasterResult.setText(orderDetail.getReply());
	}

	/**
	 * Used for status 3, and right after a comment is submitted; shows the reply in the same way
	 * as setMasterReplyMode.
	 */
	protected void setUserRepliedMode() {
		views.llResult.setVisibility(View.VISIBLE);
		views.tvMasterResult.setText(orderDetail.getReply());
	}

	/**
	 * Acts only at status 3 or 8. With a review it shows the three ratings, the time and the text,
	 * and hides the form. Without one, a client gets the form and a counsellor sees neither panel.
	 */
	protected void fillRepiedData() {
		if (orderListItem.getStatus() == 3 || orderListItem.getStatus() == 8) {
			if (orderDetail.getReviews() != null) {
				views.llMyComment.setVisibility(View.VISIBLE);
				views.llComment.setVisibility(View.GONE);
				views.ratingShow.setRating(orderDetail.getReviews().getManner());
				views.ratingShow1.setRating(orderDetail.getReviews().getRespond());
				views.ratingShow2.setRating(orderDetail.getReviews().getPrecision());
				views.tvCommentTime.setText(orderDetail.getReviews()
						.getCreateTime());
				views.tvComment.setText(orderDetail.getReviews().getContent());
			}

			else {
				if (UserHelper.isMaster()) {
					views.llMyComment.setVisibility(View.GONE);
					views.llComment.setVisibility(View.GONE);
				} else {
					views.llMyComment.setVisibility(View.GONE);
					views.llComment.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Sends MUID, DOID, the comment text and the three rating bars. The callback shows the entry
	 * at once with the current time formatted yyyy-MM-dd HH:mm:ss, then reloads so the server copy
	 * replaces it.
	 */
	protected View.OnClickListener onBtnSubmitClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			APIManager apiManager = getAPIManager(
					"submit_comment_complete",
					new ICallBack() {

						@Override
						public void CallBackFunction(Object e) {
							setUserRepliedMode();
							String time = TimeUtils.getFormatMSTime(new Date()
									.getTime(), "yyyy-MM-dd HH:mm:ss");
							views.ratingShow.setRating(views.rating.getRating());
							views.tvCommentTime.setText(time);
							views.tvComment.setText(views.editComment.getText()
									.toString());

							getRemoteData();
						}
					});
			apiManager.SendComment(orderListItem.getMUID(),
					views.rating.getRating(), views.editComment.getText()
							.toString(), orderListItem.getDOID(),
					views.rating1.getRating(), views.rating2.getRating());
		}
	};
	/**
	 * Opens chat history keyed by the lower-cased DOID, so orderListItem must already be set.
	 */
	private View.OnClickListener chatSendMessage = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(OrderDetailActivity.this,
					ChatHistoryActivity.class);
			intent.putExtra("doid", orderListItem.getDOID().toLowerCase());
			startActivity(intent);
		}
	};

	/**
	 * Before the first load a toast asks the user to go back and reload. For a client at status 6
	 * this row cancels: it shows the server's cancel message and calls cancelOrder on confirm.
	 * Otherwise it opens chat history as chatSendMessage does.
	 */
	protected View.OnClickListener onLLChatClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (null == orderListItem) {
				showToast("数据未加载完成,请后退重新加载");
			} else if (orderListItem.getStatus()==6&&!UserHelper.isMaster()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
		        builder.setTitle("提示");
		        builder.setMessage(orderDetail.getCancelMsg()+"");
		        builder.setPositiveButton("确定取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelOrder();
							}
				});
		        builder.setNegativeButton("取消", null);
		        builder.create().show();
			} else {
				Intent intent = new Intent(OrderDetailActivity.this,
						ChatHistoryActivity.class);
				intent.putExtra("doid", orderListItem.getDOID().toLowerCase());
				startActivity(intent);
			}
		}
	};

	/**
	 * Checks run in this order: DPID 4 routing in isGoAppMail, then the not-loaded check, then the
	 * status. Status 1 asks to confirm a cancel; status 3 fetches the report and shows it in a
	 * ProjectDialog; status 8 sends a counsellor to FeedbackActivity with request 8214. Every
	 * other case, including a client at status 8, falls out of the switch to ChatListActivity with
	 * request 85.
	 */
	protected View.OnClickListener onLLQuestionClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isGoAppMail()) {
				return;
			} else if (null == orderListItem) {
				showToast("数据未加载完成,请后退重新加载");
				return;
			}else{
				switch (orderListItem.getStatus()) {
				case 1:
					AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
			        builder.setTitle("提示");
			        builder.setMessage(orderDetail.getCancelMsg()+"");
			        builder.setPositiveButton("确定取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelOrder();
								}
					});
			        builder.setNegativeButton("取消", null);
			        builder.create().show();
					return;
				case 3:
					APIManager apiManager = getAPIManager(
							"person_center_report",
							new ICallBack<APIManagerEvent<APIResult>>() {

								@Override
								public void CallBackFunction(
										APIManagerEvent<APIResult> e) {
									String str = e.data.getData() + "";
									ProjectDialog dialog = new ProjectDialog(
											OrderDetailActivity.this);
									dialog.ShowDialog();
									dialog.setText(str);
								}
							});
					apiManager.getPersonCenterReport(orderListItem.getDOID());
					return;
				case 8:
					if(UserHelper.isMaster()){
						Intent intent = new Intent(OrderDetailActivity.this, FeedbackActivity.class);
						intent.putExtra("from", OrderDetailActivity.this.getClass().getName());
						intent.putExtra("doid",orderId);
						startActivityForResult(intent,8214);
						return;
					}
				}
					Intent intent = new Intent(OrderDetailActivity.this,
							ChatListActivity.class);
					// A Utype of 2 chats with the order's UID; any other value chats with MUID.
					// Both ids are lower-cased.
					if (orderListItem.getUtype() == 2) {
						intent.putExtra("userId", orderListItem.getUID()
								.toLowerCase());
					} else {
						intent.putExtra("userId", orderListItem.getMUID()
								.toLowerCase());
					}
					startActivityForResult(intent, 85);
			}

		}
	};

	/**
	 * When opened from a notification, starts MainTabActivity with NEW_TASK and CLEAR_TOP, and
	 * neither finishes nor sets a result. Otherwise it behaves like onBackPressed.
	 */
	protected ICallBack onHeaderBackClick = new ICallBack() {
		@Override
		public void CallBackFunction(Object e) {
			if (fromNotifaction) {
				Intent intent = new Intent(OrderDetailActivity.this,
						MainTabActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				if (isChange) {
					setResult(8192);
				}
				finish();
			}
		}
	};
	/**
	 * Looked up directly in initUI rather than through Views; hidden at status 3.
	 */
	private ImageView tvQuestionLeft;
	private boolean isMaster;


	/**
	 * Users whose UType is not 1 are sent to chat history instead of paying. Otherwise an
	 * OrderResult built from the balance, amount, DOID and times goes to PayOrderActivity. Request
	 * 20000 lets onActivityResult switch to paid mode on RESULT_OK.
	 */
	protected View.OnClickListener onBtnPayNowClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (UserHelper.getUserInfo().getUType() != 1) {
				Intent intent = new Intent(OrderDetailActivity.this,
						ChatHistoryActivity.class);
				intent.putExtra("doid", orderListItem.getDOID().toLowerCase());
				startActivity(intent);
				return;
			}
			OrderResult orderResult = new OrderResult(orderDetail.getBalance(),
					orderListItem.getAmount(), orderListItem.getDOID(),orderListItem.getStartTime(),orderListItem.getEndTime());
			Intent intent = new Intent(OrderDetailActivity.this,
					PayOrderActivity.class);
			intent.putExtra("orderResult", orderResult);
			startActivityForResult(intent, 20000);
		}
	};
	/**
	 * After any reload this finishes with result code 8192 for the caller; otherwise it performs
	 * the default back.
	 */
	@Override
	public void onBackPressed() {
		if (isChange) {
			setResult(8192);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * For 20000 with RESULT_OK, switches to paid mode without reloading. For 85 with result 86,
	 * shows a dialog saying the consultation time has not come yet and offers to open
	 * ChatListActivity for user admin with a preset message. For 8214, reloads the order.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 20000:
			if (resultCode == Activity.RESULT_OK) {
				setPaidMode();
			}
			break;
		case 85:
			if (resultCode == 86) {
				AlertDialog dialog;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("您的咨询时间未到，如有疑问，可联系在线客服。");
				builder.setPositiveButton("联系客服",
						new android.content.DialogInterface.OnClickListener() {

							
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(OrderDetailActivity.this,
										ChatListActivity.class);
								intent.putExtra("tempMsg","咨询时间还没到，有问题请联系我");
								intent.putExtra("userId","admin");
								startActivity(intent);
							}
						});
				builder.setNegativeButton("不用了", null);
				
			
				dialog = builder.create();
				dialog.show();
			}
			break;
		case 8214:
			getRemoteData();
			break;
		default:
			break;
		}
	}



	/**
	 * Holder created in initUI by GetViewUtils.CreateViewByHolder from this class and R.id.class.
	 * The rating, rating1 and rating2 bars feed SendComment, and the ratingShow bars display a
	 * saved review.
	 */
	public class Views {
		private TextView rating_text_show;
		private View llAskDescription;
		protected RatingBar rating1;
		protected RatingBar rating2;
		protected RatingBar ratingShow1;
		protected RatingBar ratingShow2;

		protected TextView tvQuestion;
		private LinearLayout llTopOrderLayout;
		private LinearLayout llAcceptOrder;
		private LinearLayout llRefuseOrder;
		private TextView ask_person_type;
		private TextView rating_text;
		private TextView tvChat;
		private View user_layout;
		protected RatingBar rating;
		private View llAskTime;
		protected TextView tvBirthAddress;
		private TextView tvAskTime;
		private View llAskTimeArr;
		private LinearLayout lladdTime;
		protected TextView tvNowAddress;
		protected TextView tvIndustry;
		protected ImageView ivHead;
		protected TextView tvDes;
		protected TextView tvMasterName;
		protected TextView tvScore;
		private TextView tvAskType;
		private View llAskTimeArr2;
		protected TextView tvCount;
		protected EditText editComment;
		private View llAskTimeArr1;

		protected RatingBar ratingShow;
		protected TextView tvCommentTime;
		private View llAskType;
		protected LinearLayout llComment;
		protected TextView tvComment;
		protected LinearLayout llMyComment;
		protected Button btnSubmit;
		protected ImageView ivType;

		protected LinearLayout llChat;

		protected LinearLayout llQuestion;
		protected LinearLayout llMyPhoto;
		protected View vMyPhotoLine;
		protected Button btnPayNow;
		protected LinearLayout llCommunicate;
		protected LinearLayout llResult;
		protected TextView tvMasterResult;

		protected TextView tvMoney;
		protected TextView tvOrderTime;
		protected TextView tvOrderState;
		protected TextView tvOrderNum;
		protected TextView tvQuestionType;
		protected TextView tvMark;
		protected ImageView ivPic;
		protected TextView tvName;
		protected TextView tvPrice;
	}


}
