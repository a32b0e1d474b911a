package com.online.xingzhi.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.firefox.event.ICallBack;
import org.firefox.http.HttpsRequest;
import org.firefox.utils.AsyncImageLoader;
import org.firefox.utils.BitmapUtils;
import org.firefox.utils.DebugUtils;
import org.firefox.utils.FileUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.online.xingzhi.ProvidenceApplication;
import com.online.xingzhi.R;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.SianShareBean;
import com.online.xingzhi.setting.Cfg;

public class Util {

	public static long CLICKTIME;

	public static boolean isQuickClick() {
		long curClickTime=System.currentTimeMillis();
		long timeD=curClickTime-CLICKTIME;
		boolean re = timeD>0&&timeD<1000;
		if(!re) {
			CLICKTIME=curClickTime;
		}
		return re;
	}

	public static String GetAPIUrl(BasicNameValuePair... param) {
		String re = "";
		ArrayList<BasicNameValuePair> arr = new ArrayList<BasicNameValuePair>();
		for(int i = 0; i < param.length; i++) {
			arr.add(param[i]);
		}
		re += HttpsRequest.GetEncodeUrl(Cfg.GetServer("http://api.service.example/") + "index.php?m=Api&source=android", arr);
		return re;
	}

	public static String GetImageUrl(String url) {
		String re = Cfg.GetServer("http://images.service.example/");
		re += url;
		return re;
	}

	public static String GetMoneyString(float money) {
		return Util.GetMoneyString(money+"");
	}

	public static String GetMoneyString(String money) {
		return "" + money;
	}

	public static void SetRoundCornerBitmap(String imgUrl,
			final ImageView imageView) {
		try {
			if (!TextUtils.isEmpty(imgUrl)) {
				Bitmap bmpRoundCorner = AsyncImageLoader.getImage(imgUrl,
						new AsyncImageLoader.ICallBack() {
							public void callback(final Bitmap bmp) {
								if (bmp != null) {
									imageView.post(new Runnable() {
										public void run() {
											Bitmap bmpR = BitmapUtils
													.GetRoundedCornerBitmap(bmp,
															2.0F);
											imageView.setImageBitmap(bmpR);
										}
									});
								}
							}
						});
				if (bmpRoundCorner != null) {
					Bitmap bmpR = BitmapUtils.GetRoundedCornerBitmap(
							bmpRoundCorner, 2.0F);
					imageView.setImageBitmap(bmpR);
				}
			}
		} catch (Exception e) {
			DebugUtils.d(e);
		}
	}

	public static void SetRoundCornerBitmap(String imgUrl,
			final ImageView imageView, int i) {
		try {
			if (!TextUtils.isEmpty(imgUrl)) {
				Bitmap bmpRoundCorner = AsyncImageLoader.getImage(imgUrl,
						new AsyncImageLoader.ICallBack() {
							public void callback(final Bitmap bmp) {
								if (bmp != null) {
									imageView.post(new Runnable() {
										public void run() {
											Bitmap bmpR = BitmapUtils
													.GetRoundedCornerBitmap(bmp,
															8.0F);
											imageView.setImageBitmap(bmpR);
										}
									});
								}
							}
						});
				if (bmpRoundCorner != null) {
					Bitmap bmpR = BitmapUtils.GetRoundedCornerBitmap(
							bmpRoundCorner, 8.0F);
					imageView.setImageBitmap(bmpR);
				}
			}
		} catch (Exception e) {
			DebugUtils.d(e);
		}

	}

	public static int GetColorByDPID(int dpid) {
		int re = 0;
		switch (dpid) {
		case 1:
			re = 0xff46a7f2;
			break;
		case 2:
			re = 0xffea6465;
			break;
		case 3:
			re = 0xffffc342;
			break;
		case 4:
			re = 0xff71ccc5;
			break;
		case 5:
			re = 0xffbada4b;
			break;
		case 6:
			re = 0xff7876d7;
			break;
		case 7:
			re = 0xffdd6ae4;
			break;
		case 8:
			re = 0xfff88154;
			break;
		}

		return re;
	}

	public static String GetStringByDPID(int dpid) {
		String re = "";
		switch (dpid) {
		case 1:
			re = "语音咨询";
			break;
		case 2:
			re = "文字咨询";
			break;
		case 3:
			re = "视频咨询";
			break;
		case 4:
			re = "站内信咨询";
			break;
		}
		return re;
	}

	public static int GetOrderColor(int status) {
		int re = 0;
		switch (status) {
		case 1:
			re = Color.argb(0xff, 0x98, 0xdd, 0x5a);
			break;
		case 2:
			re = Color.argb(0xff, 0x3e, 0xab, 0xff);
			break;
		case 3:
			re = Color.argb(0xff, 0x99, 0x99, 0x99);
			break;
		case 0:
			re = Color.argb(0xff, 0xfe, 0x9b, 0x00);
			break;
		case -1:
			re = Color.argb(0xff, 0xfe, 0x9b, 0x00);
			break;
		}
		return re;
	}

	public static String GetOrderState(int status) {
		String re = "";
		switch (status) {
		case -1:
			re = "已取消";
			break;
		case 0:
			re = "待付款";
			break;
		case 1:
			re = "已付款";
			break;
		case 2:
			re = "已回复";
			break;
		case 3:
			re = "已完成";
			break;
		case 4:
			re = "退款中";
			break;
		case 5:
			re = "已退款";
			break;
		case 6:
			re = "未开始";
			break;
		case 7:
			re = "咨询中";
			break;
		case 8:
			re = "未完成";
			break;
		}
		return re;
	}

	public static Drawable GetOrderStateIcon(int status) {
		int resId;
		switch (status) {
		case -1:
			resId = R.drawable.order_minus_1;
			break;
		case 0:
			resId = R.drawable.order_0;
			break;
		case 1:
			resId = R.drawable.order_1;
			break;
		case 2:
			resId = R.drawable.order_status_reply;
			break;
		case 3:
			resId = R.drawable.order_3;
			break;
		case 4:
			resId = R.drawable.order_4;
			break;
		case 5:
			resId = R.drawable.order_5;
			break;
		case 6:
			resId = R.drawable.order_6;
			break;
		case 7:
			resId = R.drawable.order_7;
			break;
		case 8:
			resId = R.drawable.order_8;
			break;
		default:
			return null;
		}
		Drawable drawable = ProvidenceApplication.applicationContext.getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}

	public static String GetMoneyAmountByMoneyType(int type) {
		String re = "";
		switch (type) {
		case 1:
			re = "5000";
			break;
		case 2:
			re = "10000";
			break;
		case 3:
			re = "50000";
			break;
		case 4:
			re = "";
			break;
		}
		return re;
	}

	/** 会员价格（分），type 为会员月数 */
	public static String getMoneyWithMember(int type) {
		String re = "";
		switch (type) {
		case 1:
			re = "9900";
			break;
		case 3:
			re = "25900";
			break;
		case 6:
			re = "45900";
			break;
		case 12:
			re = "69900";
			break;
		}
		return re;
	}

	public static void DealSelectPic(Uri uri, ContentResolver cr,
			String resultPicPath) {
		DealSelectPic(uri, cr, resultPicPath, null);
	}

	public static void DealSelectPic(Uri uri, ContentResolver cr,
			String resultPicPath, ImageView ivPic) {
		DealSelectPic(uri, cr, resultPicPath, ivPic, false);
	}

	public static void DealSelectPic(Uri uri, ContentResolver cr,
			String resultPicPath, ImageView ivPic, boolean useRound) {
		try {
			InputStream inputStream = cr.openInputStream(uri);
			int size = inputStream.available();
			Bitmap bmp = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			// A file that is no picture is left alone.
			if (bmp == null) {
				return;
			}
			int width = bmp.getWidth();
			int height = bmp.getHeight();

			if (size > 500 * 1024) {
				Matrix matrix = new Matrix();
				float sx = 800f / width;
				matrix.postScale(sx, sx);

				Bitmap tmpBmp = Bitmap.createBitmap(bmp, 0, 0, width, height,
						matrix, true);
				bmp.recycle();

				bmp = tmpBmp;
				
				FileUtils.WriteFile(resultPicPath, bmp);
			} else {
				InputStream byteInputStream = cr.openInputStream(uri);
				// available() is only an estimate and one read may return less, so the stream is
				// read to its end.
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = byteInputStream.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
				byteInputStream.close();
				
				
				FileUtils.WriteFile(resultPicPath, bytes.toByteArray());
			}

			if (useRound) {

				Bitmap bmpNew = BitmapUtils.GetRoundedCornerBitmap(bmp
						, 2f);
				if(!bmp.isRecycled()) {
					bmp.recycle();
				}
				
				bmp = bmpNew;
			}

			if (ivPic != null) {
				ivPic.setImageBitmap(bmp);
			}
		} catch (FileNotFoundException e1) {
			DebugUtils.d(e1);
		} catch (IOException e2) {
			DebugUtils.d(e2);
		}
	}

	public static Bitmap scaleBitmap(Bitmap bmp, int width, int height) {
		Matrix matrix = new Matrix();
		float sx = (float) width / bmp.getWidth();
		matrix.postScale(sx, sx);
		Bitmap tmpBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight()
				, matrix, true);
		bmp.recycle();
		
		return tmpBmp;
	}

	public static void setBmpFit(final Bitmap bmp, final int width, final ImageView iv) {
		Util.setBmpFit(bmp, width, iv, false, false, null);
	}

	public static void setBmpFit(final Bitmap bmp, final int width, final ImageView iv
			, final boolean isFitWidth, final boolean useV4layout, final ReturnBmpWidthHeight r) {
		if (bmp != null) {
			if (!isFitWidth) {
				if (bmp.getWidth() > width) {

					float scale = (float) width / bmp.getWidth();

					final int fitHeight = Math.round(bmp.getHeight() * scale);

					final ViewGroup.LayoutParams[] lp = { iv.getLayoutParams() };
					lp[0].height = fitHeight;
					iv.post(new Runnable() {
						public void run() {
							
							if(useV4layout) {
								lp[0] = new ViewPager.LayoutParams();
								lp[0].width = width;
								lp[0].height = fitHeight;
								
								if(r != null) {
									r.callback(width, fitHeight);
								}
							}
							
							
							iv.setLayoutParams(lp[0]);
							iv.setImageBitmap(bmp);
						}
					});
				} else {
					iv.setImageBitmap(bmp);
				}
			} else {

				float scale = (float) width / bmp.getWidth();

				final int fitHeight = Math.round(bmp.getHeight() * scale);

				final ViewGroup.LayoutParams[] lp = { iv.getLayoutParams() };
				lp[0].height = fitHeight;
				iv.post(new Runnable() {
					public void run() {
						
						if(useV4layout) {
							lp[0] = new ViewPager.LayoutParams();
							lp[0].width = width;
							lp[0].height = fitHeight;
							if(r != null) {
								r.callback(width, fitHeight);
							}
						}
						
						
						iv.setLayoutParams(lp[0]);
						iv.setImageBitmap(bmp);
					}
				});
			}
		}
	}

	public static interface ReturnBmpWidthHeight {
		public void callback(int width, int height);
	}

	public static void SetFitScreenWidthImage(String imageUrl,
        final ImageView iv, final boolean useV4Layout, final ReturnBmpWidthHeight r) {
		if (!TextUtils.isEmpty(imageUrl)) {
			Bitmap bmpReturn = AsyncImageLoader.getImage(Util.GetImageUrl(imageUrl),
					new AsyncImageLoader.ICallBack() {
						public void callback(final Bitmap bmp) {
							Util.setBmpFit(bmp, Cfg.SCREEN_WIDTH, iv, true, useV4Layout, r);
						}
					});
			Util.setBmpFit(bmpReturn, Cfg.SCREEN_WIDTH, iv, true, useV4Layout, r);
		}
	}

	/** 图片宽度为屏幕宽度减去 ImageView 左右边距，高度按比例 */
	public static void SetFitMarginWidthImage(String imageUrl, final ImageView iv) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
		final int width = Cfg.SCREEN_WIDTH - lp.leftMargin - lp.rightMargin;
		Bitmap bmpReturn = AsyncImageLoader.getImage(Util.GetImageUrl(imageUrl),
				new AsyncImageLoader.ICallBack() {
					public void callback(final Bitmap bmp) {
						Util.setBmpFit(bmp, width, iv, true, false, null);
					}
				});
		Util.setBmpFit(bmpReturn, width, iv, true, false, null);
	}

	public static void SetImage(String imageUrl, ImageView imageView) {
		imageView.setImageBitmap(AsyncImageLoader.getImage(Util.GetImageUrl(imageUrl), imageView));
	}

	public static Date StringToDate(String dateString) {
		String[] dateStr = dateString.split(" ");

		String[] ymd = dateStr[0].split("-");
		String[] time = dateStr[1].split(":");

		return new Date(Integer.valueOf(ymd[0]) - 1900,
				Integer.valueOf(ymd[1]) - 1, Integer.valueOf(ymd[2]),
				Integer.valueOf(time[0]), Integer.valueOf(time[1]), 0);
	}

	/**
	 * Compares two version names part by part as numbers, a missing part counting as 0: "1.10" and
	 * "1.9.1" are both above "1.9". Gives a positive number when a is the newer one.
	 */
	public static int CompareVersion(String a, String b) {
		String[] pa = a.split("\\."), pb = b.split("\\.");
		int diff = 0;
		for (int i = 0; diff == 0 && i < Math.max(pa.length, pb.length); i++)
			diff = (i < pa.length ? Integer.parseInt(pa[i]) : 0) - (i < pb.length ? Integer.parseInt(pb[i]) : 0);
		return diff;
	}

	public static void ViewPic(Context context, String url) {
		ViewPic(context, url, true);
	}

	public static void ViewPic(Context context, String url, boolean isFromCache) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if(isFromCache) {
			String fileName = FileUtils.GuessFileNameFromPath(url);
			String localPath = FileUtils.GetFolderPath(context) 
					+ "providence_client/imageCache/" + fileName;
			intent.setDataAndType(Uri.fromFile(new File(localPath)), "image/*");
		} else {
			intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
		}
		
		context.startActivity(intent);
	}

	public static String GetArticleShareUrl(String nid) {
		return Cfg.GetServer("http://wap.service.example/") + "index.php?g=Wap&m=News&a=get_news_info&nid="+nid;
	}
	public static int dp2px(Context context,float dpVal)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpVal, context.getResources().getDisplayMetrics());
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static ImageView createImageView(int i,LinearLayout ll,int size,Context context,int imgWH) {
		ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		ll.addView(img);
		int wh = Util.dp2px(context,imgWH);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wh,wh);
		if(i!=size-1) {
			params.rightMargin = Util.dp2px(context,3);
		}
		img.setLayoutParams(params);
		return img;
	}
	public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap)
	{
		Bitmap output=bitmap;
		try{
			output = Bitmap.createBitmap(
					bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = 0xff000000;
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);

			canvas.drawRoundRect(rectF, 6, 6, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			canvas.drawBitmap(bitmap, src, rect, paint);
		}catch(Exception e)
		{
			output = bitmap;
		}
		return output;
	}

	public static String countFormat(float count) {
		return new DecimalFormat("0.0").format(count);
	}

	public static void copy(String content, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(content, content));
	}

	/** 用已登录的用户登录聊天服务器，账号和密码都是 UID */
	public static void RegistChatAccount() {
		String uid = UserHelper.getUserInfo().getUID();
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		EMChatManager.getInstance().login(uid, uid, new EMCallBack() {
			@Override
			public void onSuccess() {
				DebugUtils.d("聊天服务器登录成功");
			}

			@Override
			public void onError(int code, String message) {
				DebugUtils.d("聊天服务器登录失败,错误代码 = " + code + ", 错误信息:" + message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	public static void ShareQQ(PlatformActionListener listener, Context context, SianShareBean bean, String model) {
		Share("QQ", bean.getShareContent(), listener, context, bean, model);
	}

	public static void ShareQzone(PlatformActionListener listener, Context context, SianShareBean bean, String model) {
		Share("QZone", bean.getShareContent(), listener, context, bean, model);
	}

	public static void ShareWX(PlatformActionListener listener, Context context, SianShareBean bean, String model) {
		Share("Wechat", bean.getShareContent(), listener, context, bean, model);
	}

	public static void ShareWXFriends(PlatformActionListener listener, Context context, SianShareBean bean, String model) {
		Share("WechatMoments", bean.getShareContent(), listener, context, bean, model);
	}

	/** 微博没有链接字段，链接放在文字后面 */
	public static void shareSina(PlatformActionListener listener, Context context, SianShareBean bean, String model) {
		Share("SinaWeibo", bean.getShareContent() + " " + bean.getShareUrl(), listener, context, bean, model);
	}

	/**
	 * 分享到 platformName；分享成功后向后台统计（渠道为平台名，model 为 Cfg.Share_PARAMS_* 表示分享来源），再回调 listener
	 */
	private static void Share(String platformName, String text, final PlatformActionListener listener,
			Context context, SianShareBean bean, final String model) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(bean.getShareTitle());
		sp.setTitleUrl(bean.getShareUrl());
		sp.setText(text);
		sp.setUrl(bean.getShareUrl());
		sp.setImageUrl(bean.getSharePic());
		Platform platform = ShareSDK.getPlatform(context, platformName);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				APIManager apiManager = new APIManager("share_success", new ICallBack() {
					@Override
					public void CallBackFunction(Object e) {
					}
				});
				apiManager.ShareSuccess(UserHelper.getUserInfo().getUID(), UserHelper.getToken(), platform.getName(), model);
				listener.onComplete(platform, action, res);
			}

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				listener.onError(platform, action, throwable);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				listener.onCancel(platform, action);
			}
		});
		platform.share(sp);
	}
}
