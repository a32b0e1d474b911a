/*
 * Shows the Profile passed in the launching Intent and lets each field be edited in place.
 * onCreate reads the Profile extra and builds the fixed option lists. It then wires the views and
 * click handlers, and fillData maps stored ids and codes to labels. Most handlers open an input,
 * select, date or photo dialog and send the new value through an APIManager obtained for a
 * completion event; that completion callback shows a toast and sets isChanged. The avatar flow
 * chains camera or gallery results through onActivityResult into a crop and an upload, and both
 * back paths return RESULT_OK only if isChanged was set.
 */
package com.online.xingzhi.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.DialogBirthday;
import com.online.xingzhi.component.DialogBirthdayEvent;
import com.online.xingzhi.component.DialogChoosePhoto;
import com.online.xingzhi.component.DialogInput;
import com.online.xingzhi.component.DialogInputEvent;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.component.ProfileSelectDialog;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.Profile;
import com.online.xingzhi.model.ProfileSelectBean;
import com.online.xingzhi.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.firefox.event.Event;
import org.firefox.event.ICallBack;
import org.firefox.utils.GetViewUtils;

public class ProfileActiviy extends BaseActivity
{
	/**
	 * Holder for the row containers and value labels of the layout. initUI obtains an instance
	 * from GetViewUtils.CreateViewByHolder using the window and R.id, and the listeners and
	 * fillData then use its fields without null checks.
	 */
	public class Views
	{
		protected ImageView ivHead;
		protected LinearLayout llNickname,llRealName;
		protected TextView tvNickname;
		protected TextView tvRealName;
		protected LinearLayout llSex;
		protected TextView tvSex;
		protected TextView tvBirthday;
		protected LinearLayout llBirthday;
		protected LinearLayout llSign;
		protected TextView tvSign;
		private TextView tvQQ;
		private TextView tvWechat;
		private TextView tvWechatNickName;
		private TextView tvJob;
		private TextView tvArea;
		private TextView tvCity;
		private TextView tvEducation;
		private TextView tvHunYin;
		private TextView tvOutStudy;
		private TextView tvRecommend;
		private TextView tvShifoujieshouguo;
		private LinearLayout llQQ;
		private LinearLayout llWechat;
		private LinearLayout llWechatNickName;
		private LinearLayout llJob;
		private LinearLayout llArea;
		private LinearLayout llCity;
		private LinearLayout llEducation;
		private LinearLayout llHunYin;
		private LinearLayout llOutStudy;
		private LinearLayout llRecommend;
		private LinearLayout llShiFouJieShouGuo;

	}
	/**
	 * Filled once in initUI. Inner listeners whose onClick parameter is also named v reach this
	 * field through ProfileActiviy.this.v.
	 */
	protected Views v;
	/**
	 * Created on the first avatar tap and reused afterwards, with its listeners reset on each tap.
	 */
	protected DialogChoosePhoto dcp;
	/**
	 * Created on the first birthday tap and reused afterwards, with its listeners reset on each
	 * tap.
	 */
	protected DialogBirthday db;
	/**
	 * Zero-size spinner placed inside the sex row by initUI, so it takes no space and only its
	 * drop-down appears when the row is tapped. Its positions 0, 1 and 2 double as the sex codes.
	 */
	protected Spinner spSex;
	/**
	 * Read from the "profile" extra in onCreate and only read afterwards; successful edits update
	 * the labels, never this object.
	 */
	protected Profile profile;
	/**
	 * Option lists for the select dialogs, filled by initData. Each bean pairs the id sent to the
	 * server with its label, and fillData matches stored values against these ids to pick the
	 * label to show.
	 */
	private List<ProfileSelectBean> listEducation=new ArrayList<>();
	private List<ProfileSelectBean> listmaritalStatus=new ArrayList<>();
	/**
	 * Yes/no list with ids 0 and 1, shared by the counselling and study-abroad questions.
	 */
	private List<ProfileSelectBean> listisLx=new ArrayList<>();
	private List<ProfileSelectBean> listRecommend=new ArrayList<>();
	private LinearLayout llPassword;
	/**
	 * Set by the success callbacks and read only in onHeaderBtnBackClick to decide whether to
	 * return RESULT_OK.
	 */
	protected boolean isChanged=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		// profile must be read before initUI, which calls its getters directly. initData must fill
		// the lists before fillData looks labels up in them.
		profile = (Profile)this.getIntent().getSerializableExtra("profile");
		initData();
		initUI();
	}
	/**
	 * Field-type codes passed as the second argument of editUserInfo. Nickname, real name, sex,
	 * birthday and photo use their own APIManager methods instead.
	 */
	private static final String EDUCATION="1";//学历
	private static final String HUNYIN="2";//婚姻
	private static final String XLZX="3";//是否经过心理咨询
	private static final String OUTSTUDY="4";//是否出国游学过
	private static final String QQ="5";//QQ
	private static final String WEICHAT_NUM="6";//微信号
	/**
	 * Used by the row that initUI fills from profile.getEmail and whose dialog prompts for an
	 * email.
	 */
	private static final String WEICHAT_NICK_NAME="7";//邮箱
	private static final String JOB="8";//职业
	private static final String EDIT_AREA="9";//修改省份
	private static final String EDIT_CITY="10";//修改城市
	private static final String EDIT_RECOMMEND="11";//修改推荐渠道
	/**
	 * Called once from onCreate. The lists start empty and are only appended to, so a second call
	 * would duplicate every option.
	 */
	private  void initData() {
		listEducation.add(new ProfileSelectBean("1","大专以下"));
		listEducation.add(new ProfileSelectBean("2","大专"));
		listEducation.add(new ProfileSelectBean("3","本科"));
		listEducation.add(new ProfileSelectBean("4","硕士及以上"));
		listmaritalStatus.add(new ProfileSelectBean("1","未婚"));
		listmaritalStatus.add(new ProfileSelectBean("2","已婚"));
		listmaritalStatus.add(new ProfileSelectBean("3","离异"));
		listisLx.add(new ProfileSelectBean("0","否"));
		listisLx.add(new ProfileSelectBean("1","是"));
		listRecommend.add(new ProfileSelectBean("1","做过咨询的朋友推荐"));
		listRecommend.add(new ProfileSelectBean("2","上过课程的朋友推荐"));
		listRecommend.add(new ProfileSelectBean("3","反正就是朋友推荐"));
		listRecommend.add(new ProfileSelectBean("4","微信公众号"));
        listRecommend.add(new ProfileSelectBean("5","看新闻"));
        listRecommend.add(new ProfileSelectBean("6","新浪微博"));
        listRecommend.add(new ProfileSelectBean("7","其他"));
	}


	/**
	 * Builds the header, the view holder and every click listener, then calls fillData. It must
	 * run after setContentView so the view lookups find the layout's views.
	 */
	protected void initUI()
	{
		Header header = new Header((RelativeLayout)this.findViewById(R.id.headerContainer));
		header.setViewMode(Header.PROFILE_MODE);
		header.AddEventListener("header_btn_back_click", this.onHeaderBtnBackClick);

		v = (Views) GetViewUtils.CreateViewByHolder(this.getWindow(), Views.class, R.id.class);
		v.ivHead.setOnClickListener(this.onHeadClick);
		v.llNickname.setOnClickListener(this.onLLNicknameClick);
		v.llRealName.setOnClickListener(this.onLLRealNameClick);
        // The 0x0 layout params keep the spinner invisible inside the sex row; onLLSexClick opens
        // it programmatically.
        spSex = new Spinner(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
		spSex.setLayoutParams(lp);
		v.llSex.addView(spSex);
		// The adapter order must stay 未知, 男, 女, because the selected position is sent as the sex
		// code and fillData selects by that code.
		ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,new String[]{"未知", "男", "女"});
		spSex.setAdapter(sexAdapter);
		sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		v.llSex.setOnClickListener(this.onLLSexClick);
		v.llBirthday.setOnClickListener(this.onLLBirthdayClick);
		v.llSign.setOnClickListener(this.onLLSignClick);
		// These four labels are set here from the profile rather than in fillData.
		v.tvQQ.setText(String.valueOf(profile.getQQ()));
		v.tvWechat.setText(String.valueOf(profile.getWeixinCode()));
		v.tvWechatNickName.setText(String.valueOf(profile.getEmail()));
		v.tvJob.setText(String.valueOf(profile.getJob()));
		v.llArea.setOnClickListener(this.onAreaClickListener);  //点击切换省份
		v.llCity.setOnClickListener(this.onCityClickListener);  //点击切换城市
		v.llRecommend.setOnClickListener(this.onRecommend);		//点击切换推荐渠道
		v.llOutStudy.setOnClickListener(this.onOutStydy);		//点击切换是否出国游学过
		v.llEducation.setOnClickListener(this.onEducationClick);//点击切换学历
		v.llQQ.setOnClickListener(this.onQQClick);				//点击修改QQ号
		v.llWechat.setOnClickListener(this.onWeChatClick);		//点击修改微信号
		v.llWechatNickName.setOnClickListener(this.onWeiChatNickNameClick); //点击修改邮箱
		v.llJob.setOnClickListener(this.onJobClick);			//点击切换职业
		v.llHunYin.setOnClickListener(this.onHunYinClick);			//点击切换婚姻状况
		v.llShiFouJieShouGuo.setOnClickListener(this.isXlZXOnClick);          //点击切换是否是否接受过心理咨询

		// Opens ChangePasswordActivity without requesting a result, so a password change never
		// sets isChanged.
		llPassword = findViewById(R.id.llPassword);
		llPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProfileActiviy.this,ChangePasswordActivity.class);
				startActivity(intent);
			}
		});
		this.fillData();
	}

	/**
	 * Each lookup loop scans an option list for the bean whose id equals the stored value and
	 * shows that label. With no match, for example a degree of "5", the label keeps whatever the
	 * layout gave it. For the counselling and referral rows, a match also disables the row and
	 * greys it with #ececec, so a stored answer there cannot be changed from this screen.
	 */
	protected void fillData()
	{
		if (this.profile == null)
		{
			return;
		}
		for (ProfileSelectBean edu:listEducation){
			if (edu.getId().equals(profile.getDegree())){
				v.tvEducation.setText(edu.getName());
				break;
			}
		}
		for (ProfileSelectBean ma:listmaritalStatus){
			if (ma.getId().equals(profile.getMarriage())){
				v.tvHunYin.setText(ma.getName());
				break;
			}
		}
		for (ProfileSelectBean is:listisLx){
			if (is.getId().equals(profile.getIsCounsel())){
				v.tvShifoujieshouguo.setText(is.getName());
				//不可点击
				v.llShiFouJieShouGuo.setEnabled(false);
				v.llShiFouJieShouGuo.setClickable(false);
				v.llShiFouJieShouGuo.setBackgroundColor(Color.parseColor("#ececec"));
				break;
			}
		}
		// The same yes/no list is reused for the study-abroad value, but this row stays editable
		// whether or not a match is found.
		for (ProfileSelectBean is:listisLx){
			if (is.getId().equals(profile.getIsLx())){
				v.tvOutStudy.setText(is.getName());
				break;
			}
		}
		for (ProfileSelectBean re:listRecommend){
			if (re.getId().equals(profile.getReferer())){
				v.tvRecommend.setText(re.getName());
				//不可点击
				v.llRecommend.setEnabled(false);
				v.llRecommend.setClickable(false);
				v.llRecommend.setBackgroundColor(Color.parseColor("#ececec"));
				break;
			}
		}
		Util.SetRoundCornerBitmap(Util.GetImageUrl(profile.getPhotoURL()), v.ivHead);
		v.tvNickname.setText(profile.getNickName());
		String sex = "";
		// Codes 0, 1 and 2 map to the same labels as the spinner adapter; any other code leaves
		// the label empty.
		if (profile.getSex() == 0)
		{
			sex = "未知";
		}
		else if (profile.getSex() == 1)
		{
			sex = "男";
		}
		else if (profile.getSex() == 2)
		{
			sex = "女";
		}
		v.tvArea.setText(profile.getArea());
		v.tvCity.setText(profile.getCity());
		v.tvSex.setText(sex);
		// The item listener is attached only in onLLSexClick, so this initial selection sends no
		// ChangeSex request.
		this.spSex.setSelection(profile.getSex());
		if (!TextUtils.isEmpty(profile.getBirthday()))
		{
			// Keeps only the text before the first space, so "1990-05-02 00:00:00" becomes
			// "1990-05-02".
			v.tvBirthday.setText(profile.getBirthday().split(" ")[0]);
		}
		if (!TextUtils.isEmpty(profile.getReferer()))
		{
			v.tvSign.setText(profile.getReferer());
		}
		v.tvRealName.setText(profile.getTrueName());
	}

	/**
	 * Opens the gallery picker with crop extras asking for a square 750x750 JPEG written to
	 * getTmpAvatarFileUri. return-data false keeps the bitmap out of the result Intent, and the
	 * result comes back to onActivityResult as request 10006.
	 */
	protected void dealDialogSelectPic()
	{
		Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 750);
		intent.putExtra("outputY", 750);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, this.getTmpAvatarFileUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", false);

		this.startActivityForResult(intent, 10006);
	}
	/**
	 * Second step of the camera flow, run after request 10005 succeeds. It crops the raw capture
	 * at getTmpRawImageUri into a square 128x128 JPEG at getTmpAvatarFileUri and comes back as
	 * request 10008.
	 */
	protected void dealTakePhoto()
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(this.getTmpRawImageUri(), "image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, this.getTmpAvatarFileUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", false);

		this.startActivityForResult(intent, 10008);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		// The back key's down event goes to the same handler as the header back button, so
		// isChanged is reported either way, and that event is not passed to super. Every other key
		// event goes to the superclass.
		boolean isReturn = true;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			this.onHeaderBtnBackClick.CallBackFunction(null);
			isReturn = false;
		}
		else
		{
			isReturn = super.dispatchKeyEvent(event);
		}

		return isReturn;
	}


    /**
     * 点击修改推荐渠道
     */
    private View.OnClickListener onRecommend = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Select dialog over listRecommend. A choice sends the bean id with EDIT_RECOMMEND,
			// and the label changes only in the completion callback. fillData disables this row
			// once a stored referrer matches, so this listener runs only while none does.
			ProfileSelectDialog dialog = new ProfileSelectDialog(ProfileActiviy.this);
			dialog.setData(listRecommend);
			dialog.ShowDialog();
			dialog.setOnQuickSelect(new ProfileSelectDialog.OnQuickClick() {
				@Override
				public void OnProblemSelect(final ProfileSelectBean bean) {
                    APIManager apiManager = getAPIManager("change_persion_complete",new ICallBack() {
                        @Override
                        public void CallBackFunction(Object e) {
                            // ProfileActiviy.this.v is needed because the onClick parameter named
                            // v hides the holder field here.
                            ProfileActiviy.this.v.tvRecommend.setText(bean.getName());
                            showToast("推荐渠道修改成功");
                            isChanged=true;
                        }
                    });
                    apiManager.editUserInfo(bean.getId(), EDIT_RECOMMEND);
				}
			});
		}
	};

	/**
	 * 点击切换城市
	 */
	private View.OnClickListener onCityClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Free-text editor. The entered text is sent with EDIT_CITY and copied to the label
			// once the change_persion_complete callback runs.
			DialogInput di = new DialogInput(ProfileActiviy.this);
			di.AddEventListener("dialog_input_finish", new ICallBack<DialogInputEvent>()
			{

				@Override
				public void CallBackFunction(final DialogInputEvent e) {
					// content is copied into a final local so the nested API callback can use it
					// after this callback has returned.
					final String content = e.content;
					APIManager apiManager = getAPIManager("change_persion_complete", new ICallBack() {
						@Override
						public void CallBackFunction(Object apiManagerEvent)
						{
							ProfileActiviy.this.v.tvCity.setText(content);
							showToast("城市修改成功");
							isChanged=true;
						}
					});
					apiManager.editUserInfo(content, EDIT_CITY);
				}
			});
			di.ShowDialog("请输入要修改的城市");
			di.setInputType(null, 20);

		}
	};

    /**
     *  点击切换省份
     */
	private View.OnClickListener onAreaClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Same flow as the city editor, but it sends EDIT_AREA and updates tvArea.
			DialogInput di = new DialogInput(ProfileActiviy.this);
			di.AddEventListener("dialog_input_finish", new ICallBack<DialogInputEvent>()
			{

				@Override
				public void CallBackFunction(final DialogInputEvent e) {
					final String content = e.content;
					APIManager apiManager = getAPIManager("change_persion_complete", new ICallBack() {
						@Override
						public void CallBackFunction(Object apiManagerEvent)
						{
							ProfileActiviy.this.v.tvArea.setText(content);
							showToast("省份修改成功");
							isChanged=true;
						}
					});
					apiManager.editUserInfo(content, EDIT_AREA);
				}
			});
			di.ShowDialog("请输入要修改的省份");
			di.setInputType(null, 20);

		}
	};

    /**
	 * 点击切换是否出国游学过
     */
    private View.OnClickListener onOutStydy = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Uses the yes/no list, so the id sent with OUTSTUDY is "0" or "1".
			ProfileSelectDialog dialog = new ProfileSelectDialog(ProfileActiviy.this);
			dialog.setData(listisLx);
			dialog.ShowDialog();
			dialog.setOnQuickSelect(new ProfileSelectDialog.OnQuickClick() {
				@Override
				public void OnProblemSelect(final ProfileSelectBean bean) {
                    APIManager apiManager = getAPIManager("change_persion_complete", new ICallBack() {
						@Override
						public void CallBackFunction(Object e) {
							ProfileActiviy.this.v.tvOutStudy.setText(bean.getName());
                            showToast("修改成功！");
							isChanged=true;
						}
					});
					apiManager.editUserInfo(bean.getId(), OUTSTUDY);
				}
			});
		}
	};

	/**
	 * 切换是否接受过心里咨询
	 */
	private View.OnClickListener isXlZXOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Also uses the yes/no list, with type XLZX. fillData disables this row once a stored
			// counselling answer matches, so this listener runs only while none does.
			ProfileSelectDialog dialog = new ProfileSelectDialog(ProfileActiviy.this);
			dialog.setData(listisLx);
			dialog.ShowDialog();
			dialog.setOnQuickSelect(new ProfileSelectDialog.OnQuickClick() {
				@Override
				public void OnProblemSelect(final ProfileSelectBean bean) {
                    APIManager apiManager = getAPIManager("change_persion_complete", new ICallBack() {
						@Override
						public void CallBackFunction(Object e) {
							ProfileActiviy.this.v.tvShifoujieshouguo.setText(bean.getName());
                            showToast("修改成功！");
							isChanged=true;
						}
					});
					apiManager.editUserInfo(bean.getId(), XLZX);
				}
			});
		}
	};

    /**
	 * 点击切换学历
     */
    private View.OnClickListener onEducationClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The chosen degree id, "1" to "4", is sent with EDUCATION, and tvEducation changes
			// only after completion.
			ProfileSelectDialog dialog = new ProfileSelectDialog(ProfileActiviy.this);
			dialog.setData(listEducation);
			dialog.ShowDialog();
			dialog.setOnQuickSelect(new ProfileSelectDialog.OnQuickClick() {
				@Override
				public void OnProblemSelect(final ProfileSelectBean bean) {
                    APIManager apiManager = getAPIManager("change_persion_complete",new ICallBack() {
                        @Override
                        public void CallBackFunction(Object e) {
                            ProfileActiviy.this.v.tvEducation.setText(bean.getName());
                            showToast("学历修改成功");
                            isChanged=true;
                        }
                    });
                    apiManager.editUserInfo(bean.getId(), EDUCATION);
				}
			});
		}
	};

	/**
	 * 点击切换婚姻
	 */
	private View.OnClickListener onHunYinClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The chosen marriage id, "1" to "3", is sent with HUNYIN, and tvHunYin changes only
			// after completion.
			ProfileSelectDialog dialog = new ProfileSelectDialog(ProfileActiviy.this);
			dialog.setData(listmaritalStatus);
			dialog.ShowDialog();
			dialog.setOnQuickSelect(new ProfileSelectDialog.OnQuickClick() {
				@Override
				public void OnProblemSelect(final ProfileSelectBean bean) {
					APIManager apiManager = getAPIManager("change_persion_complete", new ICallBack() {
						@Override
						public void CallBackFunction(Object e) {
							ProfileActiviy.this.v.tvHunYin.setText(bean.getName());
							showToast("婚姻状况修改成功");
							isChanged=true;
						}
					});
					apiManager.editUserInfo(bean.getId(), HUNYIN);
				}
			});
		}
	};

	/**
	 * 点击修改QQ号
	 */
	private View.OnClickListener onQQClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog is configured with setInputType("NUMBER", 13), and the text is sent with
			// type QQ.
			DialogInput di = new DialogInput(ProfileActiviy.this);
			di.AddEventListener("dialog_input_finish", new ICallBack<DialogInputEvent>()
			{
				@Override
				public void CallBackFunction(final DialogInputEvent e) {
					final String content = e.content;
					APIManager apiManager = getAPIManager("change_persion_complete", new ICallBack() {
						@Override
						public void CallBackFunction(Object e) {
							ProfileActiviy.this.v.tvQQ.setText(content);
							showToast("QQ修改成功");
							isChanged=true;
						}
					});
					apiManager.editUserInfo(content,QQ);
				}
			});
			di.ShowDialog("请输入要修改的QQ号");
			di.setInputType("NUMBER", 13);
		}
	};

	/**
	 * 点击修改微信号
	 */
	private View.OnClickListener onWeChatClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The text is sent with WEICHAT_NUM, and the dialog is configured with the "EMAIL"
			// input type.
			DialogInput di = new DialogInput(ProfileActiviy.this);
			di.AddEventListener("dialog_input_finish", new ICallBack<DialogInputEvent>()
			{
				@Override
				public void CallBackFunction(final DialogInputEvent e) {
					final String content = e.content;
					APIManager apiManager = getAPIManager("change_persion_complete", new ICallBack() {
						@Override
						public void CallBackFunction(Object e) {
							ProfileActiviy.this.v.tvWechat.setText(content);
							showToast("微信号修改成功");
							isChanged=true;
						}
					});
					apiManager.editUserInfo(content,WEICHAT_NUM);
				}
			});
			di.ShowDialog("请输入要修改的微信号");
			di.setInputType("EMAIL", 20);
		}
	};

	/**
	 * 点击修改邮箱
	 */
	private View.OnClickListener onWeiChatNickNameClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// The text is sent with WEICHAT_NICK_NAME and shown in tvWechatNickName, the row
			// initUI filled from profile.getEmail.
			DialogInput di = new DialogInput(ProfileActiviy.this);
			di.AddEventListener("dialog_input_finish", new ICallBack<DialogInputEvent>()
			{

				@Override
				public void CallBackFunction(final DialogInputEvent e) {
					final String content = e.content;
					APIManager apiManager = getAPIManager("change_persion_complete", new ICallBack() {
						@Override
						public void CallBackFunction(Object e) {
							ProfileActiviy.this.v.tvWechatNickName.setText(content);
							showToast("邮箱修改成功");
							isChanged=true;
						}
					});
					apiManager.editUserInfo(content,WEICHAT_NICK_NAME);
				}
			});
			di.ShowDialog("请输入要修改的邮箱");
			di.setInputType(null, 20);
		}
	};

	/**
	 * 点击切换职业
	 */
	private View.OnClickListener onJobClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Free-text job editor; the text is sent with JOB and shown in tvJob after completion.
			DialogInput di = new DialogInput(ProfileActiviy.this);
			di.AddEventListener("dialog_input_finish", new ICallBack<DialogInputEvent>()
			{

				@Override
				public void CallBackFunction(final DialogInputEvent e) {
					final String content = e.content;
					APIManager apiManager = getAPIManager("change_persion_complete", new ICallBack() {
						@Override
						public void CallBackFunction(Object e) {
							ProfileActiviy.this.v.tvJob.setText(content);
							showToast("职业修改成功");
							isChanged=true;
						}
					});
					apiManager.editUserInfo(content,JOB);
				}
			});
			di.ShowDialog("请输入要修改的职业");
			di.setInputType(null, 20);

		}
	};

	protected View.OnClickListener onLLRealNameClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View view)
		{
			// Uses ChangeRealname and its own change_realname_complete event instead of
			// editUserInfo. Here v resolves to the holder field because the parameter is named
			// view.
			DialogInput di = new DialogInput(ProfileActiviy.this);
			di.AddEventListener("dialog_input_finish", new ICallBack<DialogInputEvent>()
			{
				@Override
				public void CallBackFunction(final DialogInputEvent e) {
					final String realname = e.content;
					APIManager apiManager = getAPIManager("change_realname_complete", new ICallBack() {
						@Override
						public void CallBackFunction(Object e) {
							v.tvRealName.setText(realname);
							showToast("姓名修改成功");
							isChanged=true;
						}
					});
					apiManager.ChangeRealname(realname);
				}
			});
			di.ShowDialog("请输入真实姓名");
		}
	};
	protected View.OnClickListener onLLSignClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v) 
		{
			final EditText inputServer = new EditText(ProfileActiviy.this);
			inputServer.setMaxLines(5);
			inputServer.setMinLines(2);
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ProfileActiviy.this);
			builder.setTitle("请输入要修改的昵称").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer).setNegativeButton(
					"取消", null);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
				}
			});
			builder.show();
		}
	};
	protected View.OnClickListener onLLBirthdayClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View view)
		{
			// Reuses one DialogBirthday and clears its listeners before adding onDialogBirthday,
			// so repeated taps never register the handler more than once.
			db = (db == null) ? new DialogBirthday(ProfileActiviy.this) : db;
			db.RemoveAllEventListener();
			db.AddEventListener("select_complete", onDialogBirthday);
			db.ShowDialog();
		}
	};
	
	protected ICallBack<DialogBirthdayEvent> onDialogBirthday = new ICallBack<DialogBirthdayEvent>()
	{
		@Override
		public void CallBackFunction(DialogBirthdayEvent e) 
		{
			// Adds one to e.month and does no zero padding, so year 1990, month 4, day 2 gives
			// "1990-5-2". Unlike the other editors, the label is updated before the request
			// completes.
			final String birthdaySend = e.year+"-"+(e.month+1)+"-"+e.day;
			v.tvBirthday.setText(birthdaySend);
			
			APIManager apiManager = getAPIManager("change_birthday_complete", new ICallBack()
			{
				@Override
				public void CallBackFunction(Object apiManagerEvent)
				{
					isChanged=true;
					showToast("生日修改成功");
				}
			});
			apiManager.ChangeBirthday(birthdaySend);
		}
	};
	/**
	 * Updates the sex label from the position at once and sends the position as the sex code
	 * through ChangeSex. isChanged is set only when change_sex_complete fires.
	 */
	protected AdapterView.OnItemSelectedListener onSpSexItemSelect = new AdapterView.OnItemSelectedListener()
	{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) 
		{
			if (position == 0)
			{
				v.tvSex.setText("未知");
			}
			else if (position == 1)
			{
				v.tvSex.setText("男");
			}
			else if (position == 2)
			{
				v.tvSex.setText("女");
			}
			APIManager apiManager = getAPIManager("change_sex_complete", new ICallBack<APIManagerEvent<APIResult>>()
			{
				@Override
				public void CallBackFunction(APIManagerEvent<APIResult> e) 
				{
					isChanged=true;
					showToast("性别修改成功");
				}
			});
			apiManager.ChangeSex(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) 
		{

		}
	};
	protected View.OnClickListener onLLSexClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v) 
		{
			// The listener is attached as the drop-down opens, so it is in place before the user
			// picks. Picking the position that is already selected does not fire onItemSelected,
			// so no request is sent in that case.
			spSex.performClick();
			spSex.setOnItemSelectedListener(onSpSexItemSelect);
		}
	};
	protected View.OnClickListener onLLNicknameClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View view)
		{
			// Sends through ChangeNickname and waits for change_nickname_complete; the label
			// changes only after that event.
			DialogInput di = new DialogInput(ProfileActiviy.this);
			di.AddEventListener("dialog_input_finish", new ICallBack<DialogInputEvent>()
			{
				@Override
				public void CallBackFunction(final DialogInputEvent e)
				{
					final String nickname = e.content;
					APIManager apiManager = getAPIManager("change_nickname_complete", new ICallBack()
					{
						@Override
						public void CallBackFunction(Object e)
						{
							v.tvNickname.setText(nickname);
							showToast("昵称修改成功");
							isChanged=true;
						}
					});
					apiManager.ChangeNickname(nickname);
				}
			});
			di.ShowDialog("请输入要修改的昵称");
		}
	};
	protected View.OnClickListener onHeadClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v) 
		{
			// Reuses one DialogChoosePhoto and resets its listeners on each tap, so each option
			// triggers a single handler.
			dcp = (dcp == null) ? new DialogChoosePhoto(ProfileActiviy.this) : dcp;
			dcp.RemoveAllEventListener();
			dcp.AddEventListener("take_photo", onDialogTakePhoto);
			dcp.AddEventListener("select_pic", onDialogSelectPic);
			dcp.ShowDialog();
		}
	};
	/**
	 * Dismisses the chooser, which is the event target, before starting the gallery crop flow
	 * (request 10006).
	 */
	protected ICallBack onDialogSelectPic = new ICallBack<Event>()
	{
		@Override
		public void CallBackFunction(Event e) 
		{
			((DialogChoosePhoto)e.GetTarget()).DismissDialog();
			dealDialogSelectPic();
		}
	};
	/**
	 * Dismisses the chooser and starts the camera, which writes the full image to
	 * getTmpRawImageUri. Its result comes back as 10005 and continues in dealTakePhoto.
	 */
	protected ICallBack onDialogTakePhoto = new ICallBack<Event>()
	{
		@Override
		public void CallBackFunction(Event e) 
		{
			((DialogChoosePhoto)e.GetTarget()).DismissDialog();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getTmpRawImageUri());
			startActivityForResult(intent, 10005);
		}
	};
	/**
	 * Shared by the header button and the back key. It sets RESULT_OK only if some edit completed;
	 * otherwise it finishes without setting a result.
	 */
	protected ICallBack onHeaderBtnBackClick = new ICallBack()
	{

		@Override
		public void CallBackFunction(Object e)
		{
			if(isChanged){
				setResult(RESULT_OK);
			}
			ProfileActiviy.this.finish();
		}
	};
	/**
	 * Request 10005 is the camera capture that leads to the crop, 10006 is the gallery pick with
	 * crop, and 10008 is the crop after the camera. Both crop results load the image from
	 * getTmpAvatarFileUri into ivHead through Util.DealSelectPic, passing the getResultImageUri
	 * path, and then upload it. A step whose resultCode is not OK ends the flow with nothing sent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case 10005:
			if (resultCode == Activity.RESULT_OK)
			{
				dealTakePhoto();
			}
			break;
		case 10006:
			if (resultCode == Activity.RESULT_OK)
			{
				Util.DealSelectPic(
						this.getTmpAvatarFileUri(), this.getContentResolver(), this.getResultImageUri().getPath(), v.ivHead, true
						);
				submitPhoto();
			}
			break;
		case 10008:
			if (resultCode == Activity.RESULT_OK)
			{
				Util.DealSelectPic(
						this.getTmpAvatarFileUri(), this.getContentResolver(), this.getResultImageUri().getPath(), v.ivHead, true
						);
				submitPhoto();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Uploads through ChangeHead using the file path from getResultImageUri. onActivityResult
	 * calls it right after Util.DealSelectPic has been given that same path, and isChanged is set
	 * when change_photo_complete fires.
	 */
	protected void submitPhoto()
	{
		APIManager apiManager = getAPIManager("change_photo_complete", new ICallBack<APIManagerEvent<APIResult>>()
		{
			@Override
			public void CallBackFunction(APIManagerEvent<APIResult> e)
			{
				isChanged=true;
				showToast("头像更换成功");
			}
		});
		apiManager.ChangeHead(this.getResultImageUri().getPath());
	}
}
