/*
 * Shows a client's profile page: it loads the profile, lists the client's orders with an
 * expandable preview, and lets each profile field be edited through a dialog. onCreate sets the
 * layout and requests the profile. The response is stored in profile, and then initData and initUI
 * run on the UI thread, with initUI ending in fillData. fillData copies the profile into the
 * labels and into mList, which backs the order list. Each edit listener sends the chosen value
 * with a field code through editUserInfo (real name uses ChangeRealname). Only the success
 * callback updates the label and sets isChanged, which decides the result sent back when the page
 * closes.
 */
package com.online.xingzhi.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.xingzhi.ProvidenceApplication;
import com.online.xingzhi.R;
import com.online.xingzhi.adapter.MyOrderListAdapter;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.bean.PersonCenterBean;
import com.online.xingzhi.component.DialogBirthday;
import com.online.xingzhi.component.DialogChoosePhoto;
import com.online.xingzhi.component.DialogInput;
import com.online.xingzhi.component.DialogInputEvent;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.component.ProfileSelectDialog;
import com.online.xingzhi.component.ProjectDialog;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.OrderListItem;
import com.online.xingzhi.model.ProfileSelectBean;
import com.online.xingzhi.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.firefox.event.Event;
import org.firefox.event.ICallBack;
import org.firefox.utils.GetViewUtils;

/**
 * The string constants above are the field codes passed as the second argument of editUserInfo;
 * province is "9" and city is "10". The option lists pair a server id with a display label, and
 * fillData picks a label by matching that id.
 */
public class PersonCenter extends BaseActivity
{

	/**
	 * 修改学历
	 */
	private static final String EDUCATION = "1";
	/**
	 * 修改婚姻状况
	 */
	private static final String HUNYIN = "2";
	/**
	 * 修改是否接受过心理咨询
	 */
	private static final String XLZX = "3";
	/**
	 * 修改出国留学情况
	 * */
	private static final String OUTSTUDY = "4";
	/**
	 * 修改QQ
	 */
	private static final String QQ = "5";
	/**
	 * 修改微信号
	 */
	private static final String WEICHAT_NUM = "6";
	/**
	 * 修改微信名称
	 */
	private static final String WEICHAT_NICK_NAME = "7";
	/**
	 * 修改出职业
	 */
	private static final String JOB = "8";
	/**
	 * 修改城市
	 * */
	private static final String EDIT_CITY = "10";
	/**
	 * 修改省份
	 * */
	private static final String EDIT_AREA = "9";
	
	/**
	 * 修改推荐渠道
	 */
	private static final String EDIT_RECOMMEND = "11";
	
	/**
	 * 获取用户信息
	 * */
	protected PersonCenterBean profile;

	/**
	 * 个人信息选项
	 * */
	private List<ProfileSelectBean> listEducation = new ArrayList<ProfileSelectBean>();
	/**
	 * Marital status options: ids 1 to 3, looked up against profile.getMarriage().
	 */
	private List<ProfileSelectBean> listmaritalStatus = new ArrayList<ProfileSelectBean>();
	/**
	 * Holds the 0/1 options. It is shared by two questions: whether the client has had counselling
	 * (getIsCounsel) and whether they studied abroad (getIsLx).
	 */
	private List<ProfileSelectBean> listisLx = new ArrayList<ProfileSelectBean>();
	
	/**
	 * View holder built in initUI by GetViewUtils.CreateViewByHolder from the window and R.id. Its
	 * fields are null until initUI runs, so no listener or fillData step may touch v before then.
	 */
	public class Views{
		
		protected LinearLayout llNickname ;//昵称
		protected LinearLayout llSign ;//个性签名
		protected LinearLayout llSex ;//性别
		private LinearLayout llEducation ;//学历
		private LinearLayout llHunYin ;//婚姻状况
		private LinearLayout llWechat ;
		private LinearLayout llQQ ;
		private LinearLayout llWechatNickName ;
		private LinearLayout llJob ;
		private LinearLayout llOutStudy ;//留学状态
		protected LinearLayout llRealName ;//真实姓名
		private LinearLayout llShiFouJieShouGuo ;
		private LinearLayout llArea ;//省份
		private LinearLayout llCity ;//城市
		private LinearLayout llRecommend ;//推荐注册渠道
		
		private TextView tvHunYin ;
		private TextView tvArea ;
		private TextView tvCity ;
	    protected TextView tvNickname ;//昵称
	    protected TextView tvSign ;//签名
	    protected TextView tvSex ;
	    protected TextView tvRealName;//真实姓名
	    private TextView tvEducation ;
		private TextView tvWechat ;
		private TextView tvQQ ;
		private TextView tvWechatNickName ;
		private TextView tvBirthday;
		private TextView tvJob ;
		private TextView tvShifoujieshouguo ;
		private TextView tvOutStudy ;
		private TextView tvRecommend;
		private TextView person_center_title;
		private TextView tvMore ;
		private ImageView imgHeader ; 
		private ListView listview;
	}
	/**
	 * Assigned only in initUI, after the profile has arrived.
	 */
	protected Views v;
	
	/**
	 * Created in initUI. The tvMore handler checks it for null before use.
	 */
	private MyOrderListAdapter adapter;
	
	/**
	 * Only the layout is set here; all view binding waits until getData's callback has a profile
	 * to show.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_headerview);
		getData();
	}
	
	/**
	 * 获取数据
	 * */
	private void getData()
	{
		// The callback stores the result and then switches to the UI thread. initUI and fillData
		// dereference profile and touch views, so they must run after this assignment and on the
		// UI thread.
		APIManager manager = getAPIManager("person_center", new ICallBack<APIManagerEvent<APIResult<PersonCenterBean>>>()
		{
			public void CallBackFunction(APIManagerEvent<APIResult<PersonCenterBean>> e)
			{
				profile = e.data.getData();
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// initData must run before initUI, because fillData inside initUI resolves
						// ids through the lists it fills.
						initData();
						initUI();
					}
				});
			}
		}, false);
		// Sends the signed-in user's UID together with the "id" extra from the launching intent.
		// If that extra is absent, the second argument is null.
		manager.get_user_order_home(UserHelper.getUserInfo().getUID(), getIntent().getStringExtra("id"));
	}
	
	/**
	 * 初始化数据
	 * */
	private void initData()
	{
		// initData appends to the option lists without clearing them. It relies on the profile
		// callback firing once per activity; a second call would duplicate every option.
		listEducation.add(new ProfileSelectBean("1", "大专以下"));
		listEducation.add(new ProfileSelectBean("2", "大专"));
		listEducation.add(new ProfileSelectBean("3", "本科"));
		listEducation.add(new ProfileSelectBean("4", "硕士及以上"));
		
		listmaritalStatus.add(new ProfileSelectBean("1", "未婚"));
		listmaritalStatus.add(new ProfileSelectBean("2", "已婚"));
		listmaritalStatus.add(new ProfileSelectBean("3", "离异"));
		
		// Ids are "0" and "1" here, unlike the 1-based lists, because these answers are yes/no.
		listisLx.add(new ProfileSelectBean("0", "否"));
		listisLx.add(new ProfileSelectBean("1", "是"));
		
		// The recommendation channels use ids 1 to 7. fillData locks the row once the profile's
		// referer matches one of them.
		listRecommend.add(new ProfileSelectBean("1", "做过咨询的朋友推荐"));
		listRecommend.add(new ProfileSelectBean("2", "上过课程的朋友推荐"));
		listRecommend.add(new ProfileSelectBean("3", "反正就是朋友推荐"));
		listRecommend.add(new ProfileSelectBean("4", "微信公众号"));
		listRecommend.add(new ProfileSelectBean("5", "看新闻"));
		listRecommend.add(new ProfileSelectBean("6", "新浪微博"));
		listRecommend.add(new ProfileSelectBean("7", "其他"));
		
		
	}
	
	/**
	 * Set by every successful edit or avatar upload. It is read only when leaving, to choose
	 * RESULT_OK.
	 */
	protected boolean isChanged = false;
	
	/**
	 * Called once profile is set. Order matters: the holder must exist before the text setters
	 * run, and the adapter must exist before fillData hands it rows.
	 */
	protected void initUI()
	{
		Header myHeader = new Header((RelativeLayout)findViewById(R.id.headerContainer));
		myHeader.setViewMode(Header.PROFILE_MODE);
		myHeader.AddEventListener("header_btn_back_click", onHeaderBtnBackClick);
		myHeader.setTitle("来访者主页");
		v = (Views) GetViewUtils.CreateViewByHolder(getWindow() ,Views.class, R.id.class);
		v.tvMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// If there is nothing to expand or collapse, the button is hidden instead of
				// toggled.
				if(adapter==null||mList==null||mList.size()==0){//重置下,防止程序崩坏
					v.tvMore.setVisibility(View.GONE);
				}else{
				// isMore is false while only the first three rows show. For example, with five
				// orders the first click shows all five and flips isMore to true; the next click
				// goes back to three.
				if(!isMore){//展开
					v.tvMore.setText("收起更多↑");
					adapter.setListData(mList);
				}else{//收起
					v.tvMore.setText("展开更多↑");
					// subList(0, 3) is only reached while expanded. Expanding only happens when
					// tvMore stayed visible, which fillData allows only for more than three
					// orders, so the range is valid.
					adapter.setListData(mList.subList(0, 3));
				}
				// Equivalent to isMore = !isMore.
				isMore=!isMore?true:false;
				}
				
			}
		});
		
		// The list view is looked up again explicitly rather than taken from the holder.
		v.listview = (ListView) findViewById(R.id.listview);
		adapter = new MyOrderListAdapter(PersonCenter.this);
		adapter.setOnItemClickListener(new MyOrderListAdapter.OnItemClickListener()
		{
			@Override
			public boolean OnClick(OrderListItem item)
			{
				// Returning false leaves item clicks unhandled here; only the row-level
				// onClickListener below does work.
				return false;
			}
			
			@Override
			public void onClickListener(int position) 
			{
				// Fetches the report for the tapped order and shows it as text in a ProjectDialog.
				// String concatenation turns a null result into the text "null".
				APIManager manager = getAPIManager("person_center_report",new ICallBack<APIManagerEvent<APIResult>>()
				{
					@Override
					public void CallBackFunction(APIManagerEvent<APIResult> e)
					{
						String strDetail = e.data.getData()+"";
						final ProjectDialog dialog = new ProjectDialog(PersonCenter.this);
						dialog.ShowDialog();
						dialog.setText(strDetail);
					}
				});
				// The position indexes mList directly. This is correct because the adapter always
				// shows a prefix of mList: either the first three rows or all of them.
				manager.getPersonCenterReport(mList.get(position).getDOID());
			}
		});
		adapter.fromPersonCenter();
		v.listview.setAdapter(adapter);
		// The adapter starts empty; fillData gives it real rows at the end of initUI.
		adapter.setListData(null);
		v.listview.setFocusable(false);
		v.listview.setFocusableInTouchMode(false);
		// Appending "" makes each value a String before it is shown.
		v.tvQQ.setText(profile.getQQ()+"");
		v.tvWechat.setText(profile.getWeixinCode()+"");
		v.tvWechatNickName.setText(profile.getWeixinName()+"");
		v.tvJob.setText(profile.getJob()+"");
		String bir = profile.getBirthday();
		// Only the text before the first space is shown; a value without a space is shown whole. A
		// null birthday would throw here.
		String birthday  = bir.split(" ")[0];
		v.tvBirthday.setText(birthday+"");
		
		llPassword = (LinearLayout) findViewById(R.id.llPassword);
		// Must come after the holder and adapter are set up, since it writes to both.
		fillData();
	}
	
	/**
	 * 处理相册获取
	 */
	protected void dealDialogSelectPic()
	{
		// Opens the gallery picker with crop extras. The result comes back under request code
		// 10006.
		Intent getImageByCrop = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		getImageByCrop.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		getImageByCrop.putExtra("crop", "true");
		// Aspect 1:1 with a 750x750 output gives a square avatar.
		getImageByCrop.putExtra("aspectX", 1);
		getImageByCrop.putExtra("aspectY", 1);
		getImageByCrop.putExtra("outputX", 750);
		getImageByCrop.putExtra("outputY", 750);
		// With return-data false, the cropped JPEG is written to the temporary avatar URI rather
		// than returned inside the result intent.
		getImageByCrop.putExtra(MediaStore.EXTRA_OUTPUT, getTmpAvatarFileUri());
		getImageByCrop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		getImageByCrop.putExtra("return-data", false);
		startActivityForResult(getImageByCrop, 10006);
	}
	
	/**
	 * 填充数据
	 * */
	protected void fillData()
	{
		// mList is rebuilt from the profile on each call, so clearing it first prevents duplicate
		// rows.
		if(mList.size()>0){
			mList.clear();
		}
		for(int i=0;i<profile.getList().size();i++){
			PersonCenterBean.Info info=profile.getList().get(i);
			OrderListItem item=new OrderListItem();
			// Every row built here gets status 2016. The shared adapter is set to person-center
			// mode in initUI via fromPersonCenter.
			item.setStatus(2016);
			item.setDOName(info.getDOName());
			// The row's time shows the order's update time, not its creation time.
			item.setCreateTime(info.getUpdateTime());
			item.setImageURL(info.getPhotoURL());
			item.setDOID(info.getDOID());
			mList.add(item);
		}
		// With no orders, the section title is hidden. tvMore is hidden by the else branch below,
		// since zero is not more than three.
		if(mList.size()==0){
			v.person_center_title.setVisibility(View.GONE);
		}
		// More than three orders shows the first three and keeps tvMore visible. For example, two
		// orders hides tvMore and shows both.
		if(mList.size()>3){
			adapter.setListData(mList.subList(0, 3));
		}else{
			v.tvMore.setVisibility(View.GONE);
			adapter.setListData(mList);
		}
		
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Round image options with 120 as the argument; the URL is resolved through
		// Util.GetImageUrl.
		DisplayImageOptions options = ProvidenceApplication.getInstance().getRoundImageLoaderOptions(120);
		imageLoader.displayImage(Util.GetImageUrl(profile.getPhotoURL()), v.imgHeader,
				options);
		if (profile != null)
		{
			// Each lookup loop shows the label whose id equals the profile's stored value. If
			// nothing matches, including a null value, the label keeps whatever text it already
			// had.
			for(ProfileSelectBean temp : listEducation)
			{
				if(temp.getId().equals(profile.getDegree()))
				{
					v.tvEducation.setText(temp.getName());
					break;
				}
			}
			for(ProfileSelectBean temp : listmaritalStatus)
			{
				if(temp.getId().equals(profile.getMarriage()))
				{
					v.tvHunYin.setText(temp.getName());
					break;
				}
			}
			for(ProfileSelectBean temp : listisLx)
			{
				// If the counselling answer matches "0" or "1", the row is disabled so it can no
				// longer be edited from the page.
				if(temp.getId().equals(profile.getIsCounsel()))
				{
					v.tvShifoujieshouguo.setText(temp.getName());
					//是否接受咨询，取值为0或者1的时候该项不允许再修改
					v.llShiFouJieShouGuo.setEnabled(false);
					v.llShiFouJieShouGuo.setClickable(false);
					break;
				}
			}
			for(ProfileSelectBean temp : listisLx)
			{
				if(temp.getId().equals(profile.getIsLx()))
				{
					v.tvOutStudy.setText(temp.getName());
					break;
				}
			}
			// Referer works the same way: once a recognised channel id is stored, the row is
			// locked.
			for(ProfileSelectBean temp : listRecommend)
			{
				if(temp.getId().equals(profile.getReferer()))
				{
					v.tvRecommend.setText(temp.getName());
					//一旦填写后则不能再次修改
					v.llRecommend.setEnabled(false);
					v.llRecommend.setClickable(false);
					break;
				}
			}
			v.tvNickname.setText(profile.getNickName());
			// Sex codes: 0 unknown, 1 male, 2 female. Any other code leaves the label empty.
			String sex = "";
			if(profile.getSex()==0){
				sex = "未知";
			}else if(profile.getSex()==1){
				sex = "男";
			}else if(profile.getSex()==2){
				sex = "女";
			}
			v.tvArea.setText(profile.getArea());
			v.tvCity.setText(profile.getCity());
			
			v.tvSex.setText(sex);
			// The signature label is filled from the referer value, and only when that value is
			// non-empty.
			if (!TextUtils.isEmpty(profile.getReferer()))
			{
				v.tvSign.setText(profile.getReferer());
			}
			v.tvRealName.setText(profile.getTrueName());
			
		}
	}
	
	/**
	 * 处理拍照获取
	 */
	protected void dealTakePhoto()
	{
		// Crops the photo the camera saved to the raw temporary URI. The result comes back under
		// request code 10008.
		Intent getImageByCrop = new Intent("com.android.camera.action.CROP");
		getImageByCrop.setDataAndType(getTmpRawImageUri(), "image/*");
		getImageByCrop.putExtra("crop", "true");
		getImageByCrop.putExtra("aspectX", 1);
		getImageByCrop.putExtra("aspectY", 1);
		// The camera path crops to 128x128, smaller than the 750x750 gallery path. Both write to
		// the same avatar URI.
		getImageByCrop.putExtra("outputX", 128);
		getImageByCrop.putExtra("outputY", 128);
		getImageByCrop.putExtra(MediaStore.EXTRA_OUTPUT, getTmpAvatarFileUri());
		getImageByCrop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		getImageByCrop.putExtra("return-data", false);
		startActivityForResult(getImageByCrop, 10008);
	}
	
	/**
	 * 提交头像
	 * */
	protected void submitPhoto()
	{
		// Uploads the file at the result image URI. Only the success callback sets isChanged and
		// shows the toast.
		APIManager manager = getAPIManager("change_photo_complete", new ICallBack<APIManagerEvent<APIResult>>()
		{
			@Override
			public void CallBackFunction(APIManagerEvent<APIResult> e)
			{
				isChanged = true;
				showToast("头像更换成功");
			}
		});
		manager.ChangeHead(getResultImageUri().getPath());
	}
	
	
	/**
	 * Expand state for the order list, toggled by tvMore.
	 */
	private boolean isMore = false; //属性决定是否展示更多
	/**
	 * Final and shared by fillData, the tvMore handler and the report click, all of which rely on
	 * it matching the adapter's rows.
	 */
	private final List<OrderListItem> mList = new ArrayList<OrderListItem>();
	
	/**
	 * 推荐渠道选择
	 */
	private List<ProfileSelectBean> listRecommend = new ArrayList<ProfileSelectBean>();
	/**
	 * Opens the channel picker and sends the chosen id with code 11. The label is changed only
	 * after the server call succeeds.
	 */
	private View.OnClickListener onRecommend = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			final ProfileSelectDialog dialog = new ProfileSelectDialog(PersonCenter.this);
			dialog.setData(listRecommend);
			dialog.ShowDialog();
			dialog.setOnQuickSelect(new ProfileSelectDialog.OnQuickClick()
			{
				@Override
				public void OnProblemSelect(final ProfileSelectBean bean)
				{
					APIManager manager = getAPIManager("change_persion_complete", new ICallBack()
					{
						@Override
						public void CallBackFunction(Object e)
						{
							v.tvRecommend.setText(bean.getName());
							showToast("推荐渠道修改成功");
							isChanged = true;
						}
					});
					manager.editUserInfo(bean.getId(), EDIT_RECOMMEND);
				}
			});
			
		}
	};
	
	/**
	 * 城市监听
	 */
	private View.OnClickListener onCityClickListener = new View.OnClickListener() {
		
		// Free-text city edit: the typed text is sent with code 10.
		@Override
		public void onClick(View view)
		{
			final DialogInput di = new DialogInput(PersonCenter.this);
			di.AddEventListener("dialog_input_finish", new ICallBack<DialogInputEvent>()
			{
				
				@Override
				public void CallBackFunction(DialogInputEvent e)
				{
					// Copied into a final local so the success callback can show exactly the text
					// that was sent.
					final String content = e.content;
					APIManager manager = getAPIManager("change_persion_complete", new ICallBack()
					{
						
						@Override
						public void CallBackFunction(Object e)
						{
							v.tvCity.setText(content);
							showToast("城市修改成功");
							isChanged = true;
						}
					});
					// The label and isChanged are updated in the callback, not here, so a failed
					// request leaves the screen unchanged.
					manager.editUserInfo(content, EDIT_CITY);
				}
			});
			di.ShowDialog("请输入要修改的城市");
			di.setInputType(null, 20);
		}
	};
	
	/**
	 * 省份监听
	 * */
	private View.OnClickListener onAreaClickListener = new View.OnClickListener()
	{
		// Free-text province edit: the same flow as the city edit, but with code 9 and tvArea.
		@Override
		public void onClick(View view)
		{
			final DialogInput di = new DialogInput(PersonCenter.this);
			di.AddEventListener("dialog_input_finish", new ICallBack<DialogInputEvent>()
			{
				
				@Override
				public void CallBackFunction(DialogInputEvent e)
				{
					final String content = e.content;
					APIManager manager = getAPIManager("change_persion_complete", new ICallBack()
					{
						
						@Override
						public void CallBackFunction(Object e)
						{
							v.tvArea.setText(content);
							showToast("省份修改成功");
							isChanged = true;
						}
					});
					manager.editUserInfo(content, EDIT_AREA);
				}
			});
			di.ShowDialog("请输入要修改的省份");
			di.setInputType(null, 20);
		}
	};
	
	/**
	 * 出国留学监听
	 * */
	private View.OnClickListener onOutStydy=new View.OnClickListener() {
		
		// Study-abroad edit, using the shared 0/1 list with code 4.
		@Override
		public void onClick(View view) {
			final ProfileSelectDialog dialog = new ProfileSelectDialog(PersonCenter.this);
			dialog.setData(listisLx);
			dialog.ShowDialog();
			dialog.setOnQuickSelect(new ProfileSelectDialog.OnQuickClick()
			{
				@Override
				public void OnProblemSelect(final ProfileSelectBean bean)
				{
					APIManager manager = getAPIManager("change_persion_complete", new ICallBack()
					{
						@Override
						public void CallBackFunction(Object e)
						{
							v.tvOutStudy.setText(bean.getName());
							showToast("修改成功！");
							isChanged = true;
						}
					});
					// Sends the option id ("0" or "1"), not its label.
					manager.editUserInfo(bean.getId(), OUTSTUDY);
				}
			});
		}
	};
	
	/**
	 * Counselling-history edit, also using the 0/1 list, with code 3. fillData disables its row
	 * once a value is stored.
	 */
	private View.OnClickListener isXlZXOnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			final ProfileSelectDialog dialog = new ProfileSelectDialog(PersonCenter.this);
			dialog.setData(listisLx);
			dialog.ShowDialog();
			dialog.setOnQuickSelect(new ProfileSelectDialog.OnQuickClick()
			{
				@Override
				public void OnProblemSelect(final ProfileSelectBean bean)
				{
					APIManager manager = getAPIManager("change_persion_complete", new ICallBack()
					{
						@Override
						public void CallBackFunction(Object e)
						{
							v.tvShifoujieshouguo.setText(bean.getName());
							showToast("修改成功！");
							isChanged = true;
						}
					});
					manager.editUserInfo(bean.getId(), XLZX);
				}
			});
		}
	};
	/**
	 * Education edit: the option id 1 to 4 is sent with code 1.
	 */
	private View.OnClickListener onEducationClick =new View.OnClickListener()
	{
        @Override
		public void onClick(View view)
		{
	        final ProfileSelectDialog dialog = new ProfileSelectDialog(PersonCenter.this);
			dialog.setData(listEducation);
			dialog.ShowDialog();
			dialog.setOnQuickSelect(new ProfileSelectDialog.OnQuickClick()
			{
				@Override
				public void OnProblemSelect(final ProfileSelectBean bean)
				{
					APIManager manager = getAPIManager("change_persion_complete", new ICallBack()
					{
						@Override
						public void CallBackFunction(Object e)
						{
							v.tvEducation.setText(bean.getName());
							showToast("学历修改成功");
							isChanged = true;
						}
					});
					manager.editUserInfo(bean.getId(), EDUCATION);
				}
			});
		}
    };

	/**
	 * Marital-status edit: the option id 1 to 3 is sent with code 2.
	 */
	private View.OnClickListener onHunYinClick =new View.OnClickListener()
	{
        @Override
		public void onClick(View view)
		{
	        final ProfileSelectDialog dialog = new ProfileSelectDialog(PersonCenter.this);
			dialog.setData(listmaritalStatus);
			dialog.ShowDialog();
			dialog.setOnQuickSelect(new ProfileSelectDialog.OnQuickClick()
			{
				@Override
				public void OnProblemSelect(final ProfileSelectBean bean)
				{
					APIManager manager = getAPIManager("change_persion_complete", new ICallBack()
					{
						@Override
						public void CallBackFunction(Object e)
						{
							v.tvHunYin.setText(bean.getName());
							showToast("婚姻状况修改成功");
							isChanged = true;
						}
					});
					manager.editUserInfo(bean.getId(), HUNYIN);
				}
			});
		}
    };

	/**
	 * QQ edit: the input is sent as entered with code 5.
	 */
	private View.OnClickListener onQQClick =new View.OnClickListener()
	{
        @Override
		public void onClick(View view)
		{
	        final DialogInput di = new DialogInput(PersonCenter.this);
			di.AddEventListener("dialog_input_finish", new ICallBack<DialogInputEvent>()
			{
				@Override
				public void CallBackFunction(DialogInputEvent e)
				{
					final String content = e.content;
					APIManager manager = getAPIManager("change_persion_complete", new ICallBack()
					{
						@Override
						public void CallBackFunction(Object e)
						{
							v.tvQQ.setText(content);
							showToast("QQ修改成功");
							isChanged = true;
						}
					});
					manager.editUserInfo(content, QQ);
				}
			});
			di.ShowDialog("请输入要修改的QQ号");
			// Called after ShowDialog, with "NUMBER" and 13 as input settings.
			di.setInputType("NUMBER", 13);
		}
    };

	/**
	 * WeChat ID edit, sent with code 6.
	 */
	private View.OnClickListener onWeChatClick =new View.OnClickListener()
	{
        @Override
		public void onClick(View view)
		{
	        final DialogInput di = new DialogInput(PersonCenter.this);
			di.AddEventListener("dialog_input_finish", new ICallBack<DialogInputEvent>()
			{
				@Override
				public void CallBackFunction(DialogInputEvent e)
				{
					final String content = e.content;
					APIManager manager = getAPIManager("change_persion_complete", new ICallBack()
					{
						@Override
						public void CallBackFunction(Object e)
						{
							v.tvWechat.setText(content);
							showToast("微信号修改成功");
							isChanged = true;
						}
					});
					manager.editUserInfo(content, WEICHAT_NUM);
				}
			});
			di.ShowDialog("请输入要修改的微信号");
			// Uses the "EMAIL" input setting with 20.
			di.setInputType("EMAIL", 20);
		}
    };
    
	/**
	 * Sends the typed text with code 7 and updates tvWechatNickName. The prompt and toast text
	 * refer to email.
	 */
	private View.OnClickListener onWeiChatNickNameClick =new View.OnClickListener()
	{
        @Override
		public void onClick(View view)
		{
	        final DialogInput di = new DialogInput(PersonCenter.this);
			di.AddEventListener("dialog_input_finish", new ICallBack<DialogInputEvent>()
			{
				@Override
				public void CallBackFunction(DialogInputEvent e)
				{
					final String content = e.content;
					APIManager manager = getAPIManager("change_persion_complete", new ICallBack()
					{
						@Override
						public void CallBackFunction(Object e)
						{
							v.tvWechatNickName.setText(content);
							showToast("邮箱修改成功");
							isChanged = true;
						}
					});
					manager.editUserInfo(content, WEICHAT_NICK_NAME);
				}
			});
			di.ShowDialog("请输入要修改的邮箱");
			di.setInputType(null, 20);
		}
    };
	/**
	 * Job edit, sent with code 8.
	 */
	private View.OnClickListener onJobClick =new View.OnClickListener()
	{
        @Override
		public void onClick(View view)
		{
	        final DialogInput di = new DialogInput(PersonCenter.this);
			di.AddEventListener("dialog_input_finish", new ICallBack<DialogInputEvent>()
			{
				@Override
				public void CallBackFunction(DialogInputEvent e)
				{
					final String content = e.content;
					APIManager manager = getAPIManager("change_persion_complete", new ICallBack()
					{
						@Override
						public void CallBackFunction(Object e)
						{
							v.tvJob.setText(content);
							showToast("职业修改成功");
							isChanged = true;
						}
					});
					manager.editUserInfo(content, JOB);
				}
			});
			di.ShowDialog("请输入要修改的职业");
			di.setInputType(null, 20);
		}
    };
    /**
	 * 真实姓名点击
	 * */
	protected View.OnClickListener onLLRealNameClick = new View.OnClickListener()
	{
		// Real name goes through ChangeRealname and its own "change_realname_complete" event
		// instead of editUserInfo.
		@Override
		public void onClick(View view)
		{
			final DialogInput di = new DialogInput(PersonCenter.this);
			di.AddEventListener("dialog_input_finish", new ICallBack<DialogInputEvent>()
			{
				@Override
				public void CallBackFunction(DialogInputEvent e)
				{
					final String realname = e.content;
					// Success updates tvRealName and sets isChanged, like the other edits.
					APIManager manager = getAPIManager("change_realname_complete", new ICallBack()
					{
						@Override
						public void CallBackFunction(Object e)
						{
							v.tvRealName.setText(realname);
							showToast("姓名修改成功");
							isChanged = true;
						}
					});
					manager.ChangeRealname(realname);
				}
			});
			di.ShowDialog("请输入真实姓名");
		}
	};
	
	/**
	 * 个性签名点击
	 * */
	protected View.OnClickListener onLLSignClick = new View.OnClickListener()
	{
		// Inside this method v is the clicked View parameter, which shadows the Views holder
		// field.
		@Override
		public void onClick(View v)
		{
			// A 2 to 5 line editor used as the dialog body.
			final EditText inputServer = new EditText(PersonCenter.this);
			inputServer.setMaxLines(5);
			inputServer.setMinLines(2);
			AlertDialog.Builder builder = new AlertDialog.Builder(PersonCenter.this);
			builder.setTitle("请输入要修改的昵称").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer)
					.setNegativeButton("取消", null);
			// The negative button is given a null listener, so it only closes the dialog.
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					inputServer.getText().toString();
				}
			});
			builder.show();
		}
	};
	
	
	/**
	 * 头像点击
	 * */
	protected View.OnClickListener onHeadClick = new View.OnClickListener()
	{
		// Here too the parameter v shadows the holder field.
		@Override
		public void onClick(View v)
		{
			// The photo dialog is created on first use and reused afterwards.
			dcp = dcp == null ? new DialogChoosePhoto(PersonCenter.this) : dcp;
			// Listeners are cleared before being re-added, so repeated taps do not stack duplicate
			// handlers on the reused dialog.
			dcp.RemoveAllEventListener();
			dcp.AddEventListener("take_photo", onDialogTakePhoto);
			dcp.AddEventListener("select_pic", onDialogSelectPic);
			dcp.ShowDialog();
		}
	};

	/**
	 * Lazily created by onHeadClick.
	 */
	protected DialogChoosePhoto dcp;
	protected DialogBirthday db;
	protected Spinner spSex;
	/**
	 * Looked up in initUI.
	 */
	private LinearLayout llPassword;

	/**
	 * 点击选择图片
	 * */
	protected ICallBack onDialogSelectPic = new ICallBack<Event>()
	{
		// e.GetTarget() is the photo dialog that fired the event; it is dismissed before the
		// picker opens.
		@Override
		public void CallBackFunction(Event e)
		{
			// 从相册获取照片
			((DialogChoosePhoto) e.GetTarget()).DismissDialog();
			dealDialogSelectPic();
		}
	};

	/**
	 * 点击拍照
	 * */
	protected ICallBack onDialogTakePhoto = new ICallBack<Event>()
	{
		// First step of the camera path: the full photo is saved, then dealTakePhoto crops it.
		@Override
		public void CallBackFunction(Event e)
		{
			((DialogChoosePhoto) e.GetTarget()).DismissDialog();
			Intent newPhoto = new Intent("android.media.action.IMAGE_CAPTURE");
			// The camera writes to the same raw URI that dealTakePhoto later reads for cropping.
			newPhoto.putExtra(MediaStore.EXTRA_OUTPUT, getTmpRawImageUri());
			// The result comes back under request code 10005.
			startActivityForResult(newPhoto, 10005);
		}
	};

	/**
	 * 头部返回
	 * */
	protected ICallBack onHeaderBtnBackClick = new ICallBack()
	{
		// Called both by the header back button and by dispatchKeyEvent with a null event, so it
		// must not read e.
		@Override
		public void CallBackFunction(Object e)
		{
			if (isChanged)
			{
				// RESULT_OK is sent only when some edit succeeded, so the caller can tell whether
				// anything was saved.
				setResult(RESULT_OK);
			}
			finish();
		}
	};
	

	/**
	 * Routes the hardware back key through the same exit path as the header button, so the result
	 * code is set consistently.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean rect;
		// Only the key-down half of a back press is handled here. The key-up and every other key
		// go to the default dispatch.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// This calls finish() and sets RESULT_OK if any edit succeeded. The method then
			// returns false without calling super for this event.
			onHeaderBtnBackClick.CallBackFunction(null);
			rect = false;
		}else
		{
			rect = super.dispatchKeyEvent(event);
		}
		return rect;
	}
}
