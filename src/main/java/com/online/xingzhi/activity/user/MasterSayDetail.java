/*
 * Shows one master-say entry, whose id arrives as the "MasterSID" intent extra, and lets the user
 * like it, refresh it and share it. onCreate checks the id, binds the views, then calls
 * getOrderDetails. That method asks the server through APIManager.masterDetails, and its callback
 * fills the header, text, like count and both image rows. The same callback stores the response in
 * mBean, which the share callbacks, the like button and onClick all read. mBean stays null until
 * the first response arrives, so those handlers only work after a successful load, while
 * pull-to-refresh simply repeats the request.
 */
package com.online.xingzhi.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.master.MasterDetailActivity;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.DialogShare;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.ShaiDanDetailsBean;
import com.online.xingzhi.model.SianShareBean;
import com.online.xingzhi.setting.Cfg;
import com.online.xingzhi.util.Util;

import java.util.HashMap;

import org.firefox.event.ICallBack;

public class MasterSayDetail extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	/**
	 * Replaced as a whole by each master_detail response and never set anywhere else, so it holds
	 * the latest loaded entry or null before the first load.
	 */
	private ShaiDanDetailsBean mBean;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private LinearLayout share_photo_lin, top_like_img_layout;
	private Header header;
	private TextView topLike, topTitle, top_price, topDes;
	private RatingBar topRatingBar;
	/**
	 * Entry id read once in onCreate; it is sent both to the detail request and to the like
	 * request.
	 */
	private String MasterSID;
	/**
	 * Builds a new share dialog on each click and binds its five event keys to the matching
	 * platform callbacks before showing it.
	 */
	protected View.OnClickListener onLLShareClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DialogShare ds = new DialogShare(MasterSayDetail.this);
			ds.AddEventListener("qq_share", onQQShareClick);
			ds.AddEventListener("wx_friend_share", onWXFriendShareClick);
			ds.AddEventListener("wx_share", onWXShareClick);
			ds.AddEventListener("sina_share", onSinaShareClick);
			ds.AddEventListener("qqZone_share", onQzoneShareClick);
			ds.ShowDialog();
		}
	};
	/**
	 * Every share callback builds the same SianShareBean from the four share fields of mBean and
	 * passes it with Cfg.Share_PARAMS_MASTER_SAY; they differ only in the Util share method and in
	 * how the outcome is reported.
	 */
	protected ICallBack onQzoneShareClick = new ICallBack() {

		@Override
		public void CallBackFunction(Object e) {
			SianShareBean bean = new SianShareBean();
			bean.setShareTitle(mBean.getShare_Title());
			bean.setShareContent(mBean.getShare_Description());
			bean.setShareUrl(mBean.getShare_URL());
			bean.setSharePic(mBean.getShare_IMG());
			Util.ShareQzone(new PlatformActionListener() {
				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
					Log.e("分享到QQ空间成功", "分享到QQ空间成功");
				}

				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
					Log.e("分享到QQ空间失败", "分享到QQ空间失败");
				}

				@Override
				public void onCancel(Platform platform, int i) {
					Log.e("取消分享", "取消分享");
				}
			}, MasterSayDetail.this, bean, Cfg.Share_PARAMS_MASTER_SAY);
		}
	};
	/**
	 * Unlike the QQ, Qzone and WeChat callbacks, which only log the outcome, the Weibo callback
	 * shows the result to the user as a toast.
	 */
	private ICallBack onSinaShareClick = new ICallBack() {

		@Override
		public void CallBackFunction(Object e) {
			SianShareBean bean = new SianShareBean();
			bean.setShareTitle(mBean.getShare_Title());
			bean.setShareContent(mBean.getShare_Description());
			bean.setShareUrl(mBean.getShare_URL());
			bean.setSharePic(mBean.getShare_IMG());
			Util.shareSina(new PlatformActionListener() {
				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
					showToast("分享到微博成功！");
				}

				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
					showToast("分享到微博失败！");
				}

				@Override
				public void onCancel(Platform platform, int i) {
					showToast("取消分享");
				}
			}, MasterSayDetail.this, bean, Cfg.Share_PARAMS_MASTER_SAY);
		}
	};
	protected ICallBack onQQShareClick = new ICallBack() {

		@Override
		public void CallBackFunction(Object e) {
			SianShareBean bean = new SianShareBean();
			bean.setShareTitle(mBean.getShare_Title());
			bean.setShareContent(mBean.getShare_Description());
			bean.setShareUrl(mBean.getShare_URL());
			bean.setSharePic(mBean.getShare_IMG());
			Util.ShareQQ(new PlatformActionListener() {
				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
					Log.e("分享到QQ成功", "分享到QQ成功");
				}

				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
					Log.e("分享到QQ失败", "分享到QQ失败");
				}

				@Override
				public void onCancel(Platform platform, int i) {
					Log.e("取消分享", "取消分享");
				}
			}, MasterSayDetail.this, bean, Cfg.Share_PARAMS_MASTER_SAY);
		}
	};
	protected ICallBack onWXFriendShareClick = new ICallBack() {

		@Override
		public void CallBackFunction(Object e) {
			SianShareBean bean = new SianShareBean();
			bean.setShareTitle(mBean.getShare_Title());
			bean.setShareContent(mBean.getShare_Description());
			bean.setShareUrl(mBean.getShare_URL());
			bean.setSharePic(mBean.getShare_IMG());
			Util.ShareWXFriends(new PlatformActionListener() {
				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
					Log.e("分享到微信朋友圈成功", "分享到微信朋友圈成功");
				}

				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
					Log.e("分享到微信朋友圈失败", "分享到微信朋友圈失败");
				}

				@Override
				public void onCancel(Platform platform, int i) {
					Log.e("取消分享", "取消分享");
				}
			}, MasterSayDetail.this, bean, Cfg.Share_PARAMS_MASTER_SAY);
		}
	};
	protected ICallBack onWXShareClick = new ICallBack() {

		@Override
		public void CallBackFunction(Object e) {
			SianShareBean bean = new SianShareBean();
			bean.setShareTitle(mBean.getShare_Title());
			bean.setShareContent(mBean.getShare_Description());
			bean.setShareUrl(mBean.getShare_URL());
			bean.setSharePic(mBean.getShare_IMG());
			Util.ShareWX(new PlatformActionListener() {
				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
					Log.e("分享到微信成功", "分享到微信成功");
				}

				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
					Log.e("分享到微信失败", "分享到微信失败");
				}

				@Override
				public void onCancel(Platform platform, int i) {
					Log.e("取消分享", "取消分享");
				}
			}, MasterSayDetail.this, bean, Cfg.Share_PARAMS_MASTER_SAY);
		}
	};
	protected ICallBack onHeaderBtnBackClick = new ICallBack() {

		@Override
		public void CallBackFunction(Object e) {
			finish();
		}
	};
	/**
	 * Liking requires a logged-in user; a guest only gets a toast and no request is sent.
	 */
	private ICallBack onHeaderIvRightClick = new ICallBack() {
		@Override
		public void CallBackFunction(Object e) {
			if (!UserHelper.isLogin()) {
				showToast("登陆成功后可执行此操作");
			} else {
				APIManager apiManager = getAPIManager("master_like_complete", new ICallBack<APIManagerEvent<APIResult>>() {
					@Override
					public void CallBackFunction(APIManagerEvent<APIResult> e) {
						// A result of 1 only swaps the header icon to liked; the like count in
						// topLike is not changed until the next load, and any other result shows
						// the server's message.
						if (e.data.getResult() == 1) {
							header.setRightImage(R.drawable.like_yes);
						} else {
							showToast(e.data.getMsg());
						}
					}
				});
				// Sends the user id, token and this entry's id; the reply arrives in the callback
				// above.
				apiManager.masterDetailLike(UserHelper.getUserInfo().getUID(), UserHelper.getToken(), MasterSID);
			}

		}
	};
	protected ICallBack onHeaderBtnRightClick = new ICallBack() {
		@Override
		public void CallBackFunction(Object e) {
		}
	};

	/**
	 * Binds every view that the getOrderDetails callback writes to, so it must run before the
	 * first request is made.
	 */
	protected void initUI() {
		top_price = (TextView) findViewById(R.id.top_price);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
		share_photo_lin = (LinearLayout) findViewById(R.id.share_photo_lin);
		top_like_img_layout = (LinearLayout) findViewById(R.id.top_like_img_layout);
		topLike = (TextView) findViewById(R.id.top_like_num);
		topTitle = (TextView) findViewById(R.id.top_title);
		topDes = (TextView) findViewById(R.id.top_dec);
		topRatingBar = (RatingBar) findViewById(R.id.ratingShowTop);
		header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
		// Puts the header in SHAIDAN_DETAILS mode and connects the back event (closes the screen)
		// and the right image event (like).
		header.setViewMode(Header.SHAIDAN_DETAILS);
		header.AddEventListener("header_btn_back_click", onHeaderBtnBackClick);
		header.AddEventListener("header_image_right_click", onHeaderIvRightClick);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mastersay_details_fragment);
		MasterSID = getIntent().getStringExtra("MasterSID");
		// A missing or empty id closes the screen at once, before any view is bound or any request
		// is sent.
		if (MasterSID == null || "".equals(MasterSID)) {
			finish();
		} else {
			// initListener needs mSwipeRefreshLayout from initUI, and the request callback needs
			// all the bound views, so this order is required.
			initUI();
			initListener();
			getOrderDetails();
		}
	}

	private void initListener() {
		mSwipeRefreshLayout.setOnRefreshListener(this);
	}

	/**
	 * Builds an APIManager for "master_detail", registers the error and no_internet listeners, and
	 * only then sends the request, so every outcome stops the refresh spinner. Used both on create
	 * and on each pull to refresh.
	 */
	public void getOrderDetails() {
		APIManager api = new APIManager("master_detail", new org.firefox.event.ICallBack<APIManagerEvent<APIResult<ShaiDanDetailsBean>>>() {
			@Override
			public void CallBackFunction(APIManagerEvent<APIResult<ShaiDanDetailsBean>> e) {
				mBean = e.data.getData();
				String like = mBean.getLike();
//				Like	0代表没点赞，其他代表已点赞
				if ("0".equals(like)) {
					header.setRightImage(R.drawable.like_no);
				} else {
					header.setRightImage(R.drawable.like_yes);
				}
				header.setTitle(mBean.getNickName());
				header.setImagePic(mBean.getPhotoURL());
				topTitle.setText(mBean.getSubject());
				topDes.setText(mBean.getShareContent());
				// The count is hidden when it is null, empty or "0"; otherwise it is formatted
				// into the index_list_like string, for example "12" becomes that text with 12 in
				// it.
				if (mBean.getShareLike() == null || "".equals(mBean.getShareLike()) || "0".equals(mBean.getShareLike())) {
					topLike.setVisibility(View.GONE);
				} else {
					topLike.setVisibility(View.VISIBLE);
					topLike.setText(String.format(getString(R.string.index_list_like), mBean.getShareLike()));
				}
				// Both image containers are emptied first, so a refresh replaces the old images
				// instead of adding a second set below them.
				if(top_like_img_layout.getChildCount()>0){top_like_img_layout.removeAllViews();}
				if(share_photo_lin.getChildCount()>0){
					share_photo_lin.removeAllViews();
				}
				// A null image list counts as zero images, so the loop is skipped.
				final int len = mBean.getShareImg() == null ? 0 : mBean.getShareImg().size();
				for (int i = 0; i < len; i++) {
					// The final copy of i lets the click listener capture it; the listener reads
					// mBean when it is clicked, so it uses the list from the latest load.
					final int ii=i;
					// Passes the container's width in dip to the helper, which also receives the
					// index and the total count.
					ImageView iv = Util.createImageView(i, share_photo_lin, len, MasterSayDetail.this, Util.px2dip(MasterSayDetail.this, share_photo_lin.getWidth()));
					// Only images after the first get a 7 dip top margin. For example, three
					// images produce two 7 dip gaps between them.
					if (i != 0) {
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
						params.topMargin = Util.dip2px(MasterSayDetail.this, 7);
						iv.setLayoutParams(params);
					}
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Util.ViewPic(MasterSayDetail.this, mBean.getShareImg().get(ii));
						}
					});
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					Util.SetImage(mBean.getShareImg().get(i), iv);
				}

				//添加支持照片
				final int len1 = mBean.getSharePhoto() == null ? 0 : mBean.getSharePhoto().size();
				for (int i = 0; i < len1; i++) {
					Util.SetRoundCornerBitmap(Cfg.GetServer("http://api.app.example/") + mBean.getSharePhoto().get(i), Util.createImageView(i, top_like_img_layout, len1, MasterSayDetail.this, 23), 0);
				}
				// The spinner stops only after all fields and images are filled.
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
		// On error or no connection the spinner stops, but the last shown content and mBean are
		// left as they were.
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
		api.masterDetails(MasterSID);
	}

	@Override
	public void onRefresh() {
		getOrderDetails();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.master_layout:
			String muid = mBean.getMUID();
			if (checkAndLogin(10004)) {
				gotoMasterDetailPage(muid, mBean.getDPID());
			}
			break;
		}
	}

	/**
	 * @param muid 达人ID（必填）
	 * @param dpid 店长ID（选填）
	 */
	protected void gotoMasterDetailPage(String muid, String dpid) {
		// The master page receives the ids under the extras "uid" and "dpid"; dpid may be null.
		Intent intent = new Intent(this, MasterDetailActivity.class);
		intent.putExtra("uid", muid);
		intent.putExtra("dpid", dpid);
		startActivity(intent);
	}
}
