/*
 * Shows one shared order, chosen by the "doid" intent extra, with a header like button, a top
 * section, a master card and two image strips. onCreate exits early when doid is missing.
 * Otherwise it wires the views and the swipe refresh and calls getOrderDetails, which onRefresh
 * also reruns. The details callback stores the bean in mBean and rebuilds every view from it.
 * onClick and the image click listeners read mBean later, and a logged-in user can like the order
 * from the header's right image.
 */
package com.online.xingzhi.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.master.MasterDetailActivity;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.ShaiDanDetailsBean;
import com.online.xingzhi.util.Util;
import com.online.xingzhi.setting.Cfg;

import org.firefox.event.ICallBack;

/**
 * 晒单详情
 * 
 */
public class ShaidanDetailsActivity extends BaseActivity implements  SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {
	/** 标题栏 */
	private Header header;
	/** 订单标题 */
	private TextView tvTitle;
	/** 项目名称 */
	private TextView tvName;
	/** 五颗星评分 */
	private RatingBar ratingShow;
	/** 评论条数 */
	private TextView tvCount;
	/** 订单价格 */
	private TextView tvPrice;
	/** 订单描述 */
	private TextView tvDes;
	/** 名字左图 */
	private ImageView ivHead;
	/** 顶部标题信息 */
	private TextView topTitle;
	/** 顶部描述信息 */
	private TextView topDes;
	/** 顶部点赞数 */
	private TextView topLike;
	/** 分数 */
	private RatingBar topRatingBar;
	/** 点赞图片容器 */
	private LinearLayout top_like_img_layout;
	/** 晒单图片容器 */
	private LinearLayout share_photo_lin;
	
	/**
	 * Score text in the top section, filled from the master score through a format string.
	 */
	private TextView tvScore;
	/**
	 * Top price, showing the same amount as tvPrice.
	 */
	private TextView top_price;
	/** 大图标题 */
	private TextView bottomTitle;
	/** 大图描述 */
	private TextView bottomDes;
	/** 大图价格 */
	private TextView bottomPrice;
	/** 顶部大图 */
	private ImageView bottomPic;
	/** 大图昵称 */
	private TextView bottomNick;
	/** 大图分数 */
	private TextView bottomScore;
	/** 大图订单号 */
	private TextView bottomOrderNum;
	
	/** 大师信息 ViewGroup*/
	private View v;
	
	/**
	 * Null until the first load completes and replaced on each refresh; onClick and the image
	 * listeners read whatever bean is current.
	 */
	private ShaiDanDetailsBean mBean;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/** doid */
	private String doid;

	protected ICallBack onHeaderBtnBackClick = new ICallBack() {
		public void CallBackFunction(Object e) {
			finish();
		}
	};

	/**
	 * Header like handler: without a login it only shows a toast; with one it sends the like
	 * request for this doid.
	 */
	private ICallBack onHeaderIvRightClick = new ICallBack() {
		@Override
		public void CallBackFunction(Object e) {
			if(!UserHelper.isLogin()){
				showToast("登陆成功后可执行此操作");
			}else{
				APIManager apiManager = getAPIManager("shaidan_order_like", new ICallBack<APIManagerEvent<APIResult>>() {
					@Override
					public void CallBackFunction(APIManagerEvent<APIResult> e) {
						Log.e("raw_String",e.rawString);
						Log.e("e.status",""+e.data.getResult());
						Log.e("e.msg",e.data.getMsg());
						// A result of 1 switches the header to the liked image; any other result
						// shows the server's message and leaves the image as it was.
						if(e.data.getResult()==1){
							header.setRightImage(R.drawable.like_yes);
						}
						else
							showToast(e.data.getMsg());
					}
				});
				// The request carries the user's UID, token and this screen's doid.
				apiManager.shaidanDetailsLike(UserHelper.getUserInfo().getUID(), UserHelper.getToken(), doid);

			}

		}

	};
	
	protected ICallBack onHeaderBtnRightClick = new ICallBack() {
		@Override
		public void CallBackFunction(Object e) {
		}
	};

	/**
	 * Looks up all widgets, then creates the header and registers its back and right-image
	 * listeners.
	 */
	protected void initUI() {
		top_price = (TextView)findViewById(R.id.top_price);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
		share_photo_lin=(LinearLayout)findViewById(R.id.share_photo_lin);
		top_like_img_layout=(LinearLayout)findViewById(R.id.top_like_img_layout);
		tvScore = (TextView)findViewById(R.id.tvScore);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		// Clicks on the master card go to this activity's onClick.
		v = findViewById(R.id.master_layout);
		v.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tvName);
		ratingShow = (RatingBar) findViewById(R.id.ratingShow);
		tvCount = (TextView) findViewById(R.id.tvCount);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvDes = (TextView) findViewById(R.id.tvDes);
		ivHead = (ImageView) findViewById(R.id.ivHead);
		topLike = (TextView) findViewById(R.id.top_like_num);
		topTitle = (TextView) findViewById(R.id.top_title);
		topDes = (TextView) findViewById(R.id.top_dec);
		topRatingBar = (RatingBar) findViewById(R.id.ratingShowTop);
		
		header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
		header.setViewMode(Header.SHAIDAN_DETAILS);
		header.AddEventListener("header_btn_back_click", onHeaderBtnBackClick);
		header.AddEventListener("header_image_right_click", onHeaderIvRightClick);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shaidan_details_fragment);
		doid = getIntent().getStringExtra("doid");
		// A null or empty doid finishes the screen before initUI, so no views are wired and no
		// request is sent.
		if(doid == null || "".equals(doid)){
			finish();
			return;
		}
		initUI();
		initListener();
		// First load; pulling to refresh runs this same method again.
		getOrderDetails();
	}

	private void initListener() {
		mSwipeRefreshLayout.setOnRefreshListener(this);
		
	}

	public void getOrderDetails(){
		// Besides the completion callback, the "error" and "no_internet" listeners below also stop
		// the refresh spinner.
		APIManager api = new APIManager("shaidan_order_details_complete",
				new ICallBack<APIManagerEvent<APIResult<ShaiDanDetailsBean>>>() {
					@Override
					public void CallBackFunction(APIManagerEvent<APIResult<ShaiDanDetailsBean>> e) {
						Log.e("dpid",e.rawString);
						mBean = e.data.getData();
						
						// Only "0" shows the unliked image; any other value, null included, shows
						// the liked one.
						String like  =  mBean.getLike();
						if("0".equals(like)){
							header.setRightImage(R.drawable.like_no);
						}else{
							header.setRightImage(R.drawable.like_yes);
						}
						
						header.setTitle(mBean.getNickName());
						header.setImagePic(mBean.getPhotoURL());
						topTitle.setText(getString(R.string.ask_project)+ mBean.getDPName());
						topDes.setText(mBean.getShareContent());
						//点赞条件判定
						if(mBean.getShareLike()!=null&&!"".equals(mBean.getShareLike())&&!"0".equals(mBean.getShareLike())){
							topLike.setVisibility(View.VISIBLE);
							topLike.setText(String.format(getString(R.string.index_list_like), mBean.getShareLike()));
						}else{
							
							topLike.setVisibility(View.GONE);
						}
						
						tvScore.setText(String.format(getString(R.string.shaidan_details_bottom_score), mBean.getMScore()));
						// The score string is parsed as a float for both rating bars, so "4.5"
						// shows four and a half stars.
						topRatingBar.setRating(Float.valueOf(mBean.getMScore()));
						tvDes.setText(mBean.getResume());
						tvPrice.setText(mBean.getAmount());
						top_price.setText(mBean.getAmount());
						tvCount.setText(String.format(getString(R.string.shaidan_order_num), mBean.getTorder()));
						ratingShow.setRating(Float.valueOf(mBean.getMScore()));
						tvTitle.setText(mBean.getTitle());
						tvName.setText(mBean.getByName());
						Util.SetRoundCornerBitmap(Cfg.GetServer("http://api.appservice.example/") + mBean.getMasterPhoto(), ivHead);
						
						//图片信息加载
						if(top_like_img_layout.getChildCount()>0){
							top_like_img_layout.removeAllViews();
						}
						if(share_photo_lin.getChildCount()>0){
							share_photo_lin.removeAllViews();
						}
						
						
						// A null image list counts as zero images.
						int size = mBean.getShareImg()==null?0:mBean.getShareImg().size();
							for (int i = 0; i < size; i++) {
								// ii is a final copy of the index for the listener, which looks up
								// the URL in mBean only when clicked, after any refresh.
								final int ii = i;
								ImageView iv = Util.createImageView(i, share_photo_lin, size, ShaidanDetailsActivity.this,Util.px2dip(ShaidanDetailsActivity.this, share_photo_lin.getWidth()));
								// Every image after the first gets a 7 dp top margin; with three
								// images the margins are 0, 7 and 7 dp.
								if(i != 0){
									LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
									params.topMargin = Util.dip2px(ShaidanDetailsActivity.this, 7);
									iv.setLayoutParams(params);
								}
								iv.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										Util.ViewPic(ShaidanDetailsActivity.this, mBean.getShareImg().get(ii));
										
									}
								});
								iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
								Util.SetImage(mBean.getShareImg().get(i),iv);
							}
							// Liker photos go into the like strip; each path is joined to the
							// value from Cfg.GetServer before loading.
							int size2 = mBean.getSharePhoto() ==null?0:mBean.getSharePhoto().size();
							for (int i = 0; i < size2; i++) {
								ImageView iv = Util.createImageView(i, top_like_img_layout, size2, ShaidanDetailsActivity.this, 23);
								Util.SetRoundCornerBitmap(Cfg.GetServer("http://api.appservice.example/") + mBean.getSharePhoto().get(i), iv, 0);
							}
							
						// The spinner is turned off only after the views are rebuilt.
						mSwipeRefreshLayout.setRefreshing(false);
					}
				});
		api.AddEventListener("error", new ICallBack() {
			
			@Override
			public void CallBackFunction(Object e) {
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
		api.AddEventListener("no_internet", new ICallBack() {
			
			@Override
			public void CallBackFunction(Object e) {
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
		// Sends the request; the rest of this method runs in the callbacks above.
		api.shaidanDetails(doid);
	}
	@Override
	public void onRefresh() {
		getOrderDetails();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.master_layout:
			// Nothing opens before the details have loaded.
			if (mBean == null) break;
			String muid = mBean.getMUID();
			// It navigates only when checkAndLogin(10004) returns true; the master's UID and the
			// DPID both come from the loaded bean.
			if (checkAndLogin(10004))
				gotoMasterDetailPage(muid,mBean.getDPID());
			break;
		}
	}
	/** 跳转大师详情页面 */
	protected void gotoMasterDetailPage(String muid,String dpid) {
		Intent intent = new Intent(this, MasterDetailActivity.class);
		intent.putExtra("uid", muid);
		// The "dpid" extra is added only when non-empty, so an empty DPID leaves the key out
		// entirely.
		if (!TextUtils.isEmpty(dpid)) intent.putExtra("dpid", dpid);
		startActivity(intent);
	}
}
