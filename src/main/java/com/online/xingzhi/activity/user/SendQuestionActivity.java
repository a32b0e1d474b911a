/*
 * Lets a user write a question about an order, optionally attach a photo from the camera or the
 * gallery, and send both through the API manager. onCreate reads the order number from the
 * launching intent and wires the views. Tapping the image opens a reused photo-choice dialog, and
 * its two events start the camera (10005) or a content picker (10006). onActivityResult then
 * processes the picture into the result image path and sets isHavePic. Submitting checks that the
 * text is non-empty, sends order number, text and image path, and on completion returns RESULT_OK
 * and closes.
 */
package com.online.xingzhi.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.online.xingzhi.R;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.DialogChoosePhoto;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.util.Util;

import org.firefox.event.Event;
import org.firefox.event.ICallBack;

public class SendQuestionActivity extends BaseActivity {

	/**
	 * Public request code for callers that start this screen for a result; they receive the
	 * RESULT_OK set after a successful send.
	 */
	public static final int REQUEST_SEND_QUESTION = 50123;

	protected ImageView ivPic;
	protected Button btnSubmit;
	protected EditText editComment;
	protected DialogChoosePhoto dcp;
	/**
	 * Taken from the "orderNum" extra and passed unchanged to SendOrderChat; it is null when the
	 * extra is absent.
	 */
	protected String orderNum;
	/**
	 * Set when a camera or gallery result comes back OK; on submit it chooses between the
	 * processed image path and an empty string.
	 */
	protected boolean isHavePic = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_question);
		orderNum = getIntent().getStringExtra("orderNum");
		// String.valueOf turns a missing extra into the text "null", so the log call always gets a
		// message.
		Log.e("OrderNum",String.valueOf(orderNum));
		initUI();
	}
	
	protected void initUI() {
		Header header = new Header((RelativeLayout)findViewById(R.id.headerContainer));
		header.setViewMode(Header.QUESTION_MODE);
		header.AddEventListener("header_btn_back_click", onHeaderBtnBackClick);
		ivPic = (ImageView)findViewById(R.id.ivPic);
		ivPic.setOnClickListener(onPicClick);
		btnSubmit = (Button)findViewById(R.id.btnSubmit);
		editComment = (EditText)findViewById(R.id.editComment);
		btnSubmit.setOnClickListener(onBtnSubmitClick);
	}
	
	protected ICallBack onHeaderBtnBackClick = new ICallBack() {
		public void CallBackFunction(Object e) {
			finish();
		}
	};
	
	protected View.OnClickListener onPicClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The dialog is created on the first tap and then reused; clearing its listeners
			// before adding them keeps repeated taps from attaching the same handlers again.
			dcp = dcp == null ? new DialogChoosePhoto(SendQuestionActivity.this) : dcp;
			dcp.RemoveAllEventListener();
			dcp.AddEventListener("take_photo", onDialogTakePhoto);
			dcp.AddEventListener("select_pic", onDialogSelectPic);
			dcp.ShowDialog();
		}
	};

	protected View.OnClickListener onBtnSubmitClick = new View.OnClickListener() {
		public void onClick(View v) {
			if(check()){
				// This callback runs on the "submit_order_chat_complete" event; setting RESULT_OK
				// before finish lets the caller react to the sent question.
				APIManager apiManager = getAPIManager("submit_order_chat_complete", new ICallBack() {
					@Override
					public void CallBackFunction(Object e) {
						setResult(RESULT_OK);
						finish();
					}
				});
				// An empty path tells SendOrderChat that no picture is attached.
				String imagePath = "";
				if(isHavePic){ 
					imagePath = getResultImageUri().getPath();
				}
				apiManager.SendOrderChat(orderNum, editComment.getText().toString(), imagePath);
			}
		}
	};

	/**
	 * Only an empty text blocks sending; TextUtils.isEmpty checks length only, so text made of
	 * spaces passes.
	 */
	protected boolean check(){
		boolean flag = true;
		if(TextUtils.isEmpty(editComment.getText().toString())) {
			showToast("文字内容不能为空");
			flag = false;
		}
		return flag;
	}
	
	protected ICallBack onDialogSelectPic = new ICallBack<Event>() {
		@Override
		public void CallBackFunction(Event e) {
			((DialogChoosePhoto)e.GetTarget()).DismissDialog();
			// Gallery pick: the chosen image comes back as the URI in data.getData() under request
			// 10006.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 10006);
		}
	};

	protected ICallBack onDialogTakePhoto = new ICallBack<Event>() {
		@Override
		public void CallBackFunction(Event e) {
			((DialogChoosePhoto)e.GetTarget()).DismissDialog();
			// The camera writes the full image to the temporary raw URI instead of returning it in
			// the intent, so case 10005 reads that same URI.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getTmpRawImageUri());
			startActivityForResult(intent, 10005);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the user cancelled taking or choosing a picture
		if (resultCode != RESULT_OK) return;
		switch (requestCode) {
		case 10005:
			isHavePic = true;
			// Both branches write the processed picture to the result image path and show it in
			// ivPic; submit later sends that same path.
			Util.DealSelectPic(getTmpRawImageUri(), getContentResolver(), getResultImageUri().getPath(),ivPic);
			break;
		case 10006:
			isHavePic = true;
			Util.DealSelectPic(data.getData(), getContentResolver(), getResultImageUri().getPath(),ivPic);
			break;
		}
	}


}
