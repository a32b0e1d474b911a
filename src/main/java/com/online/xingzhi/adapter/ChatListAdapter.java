/*
 * Fills chat rows from ChatListItem data, reusing each row's holder through the view tag. getView
 * picks the left layout for messages whose isMaster is 1 and the right layout for any other value.
 * It then sets time, text, rounded avatar and the optional picture through setImageItem. Pictures
 * come either from the server, loaded asynchronously and applied on the UI thread only if the row
 * still shows the same message, or from a local file decoded at once. Tapping the picture opens a
 * viewer for whichever source was used.
 */
package com.online.xingzhi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.util.ImageUtils;
import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseListAdapter;
import com.online.xingzhi.model.ChatListItem;
import com.online.xingzhi.util.Util;
import com.online.xingzhi.setting.Cfg;

import org.firefox.utils.AsyncImageLoader;
import org.firefox.utils.GetViewUtils;

public class ChatListAdapter extends BaseListAdapter<ChatListItem> {

	public ChatListAdapter(Context context) {
		super(context);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a fresh row is inflated and its holder built; otherwise the
		// holder stored in the tag is reused.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_list_chat, null);
			holder = (ViewHolder) GetViewUtils.CreateViewByHolder(convertView,
					ViewHolder.class, R.id.class);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ChatListItem item = listData.get(position);
		holder.tvTime.setText(item.getCreateTime());
		// Only the value 1 selects the left side. Both branches set the visibility of both layouts
		// because a recycled row may have shown the other side.
		if(item.getIsMaster()==1){
			//导师发来的
			holder.llLeft.setVisibility(View.VISIBLE);
			holder.rlRight.setVisibility(View.GONE);
			holder.tvMsgLeft.setText(item.getContent());
			Util.SetRoundCornerBitmap(item.getPhotoURL(), holder.ivHeadLeft);
			setImageItem(holder.ivMsgLeft,item);
		}else{
			//自己发送的
			holder.llLeft.setVisibility(View.GONE);
			holder.rlRight.setVisibility(View.VISIBLE);
			holder.tvMsgRight.setText(item.getContent());
			Util.SetRoundCornerBitmap(item.getPhotoURL(), holder.ivHeadRight);
			setImageItem(holder.ivMsgRight,item);
		}
		
		return convertView;
	}
	
	private void setImageItem(final ImageView imageView,final ChatListItem item){
		// The tag holds the current message. The callback compares it by identity, so a late
		// bitmap for an earlier message is dropped.
		imageView.setTag(item);
		if(!TextUtils.isEmpty(item.getImagesURL()) || !TextUtils.isEmpty(item.getLocalImageUrl())){
			imageView.setVisibility(View.VISIBLE);
			
			if(!TextUtils.isEmpty(item.getImagesURL())){
				Bitmap bmp=	AsyncImageLoader.getImage(Cfg.GetServer("http://api.service.example")+item.getImagesURL(),
						new AsyncImageLoader.ICallBack() {
							
							@Override
							public void callback(final Bitmap bmp) {
								// The bitmap from the callback is applied through post(), so the
								// view is changed on its UI thread, unless the row shows another
								// message by then.
								imageView.post(new Runnable() {
									
									@Override
									public void run() {
										if (imageView.getTag() != item) {
											return;
										}
										try {
											imageView.setImageBitmap(Util.scaleBitmap(
													bmp, 200, 200));
										} catch (Exception e) {
										}
										
									}
								});
								
							}
						});
				Log.e("ChatListAdapter", item.getImagesURL());
				// A non-null return is shown at once, scaled to 200 by 200 like the bitmap the
				// callback delivers.
				if(bmp!=null){
					imageView.setImageBitmap(Util.scaleBitmap(bmp, 200, 200));
				}
			}else{
				// Local images are decoded and scaled on the calling thread. No tag check is
				// needed because nothing is deferred.
				Bitmap bitmap=ImageUtils.decodeScaleImage(item.getLocalImageUrl(), 200, 200);
				imageView.setImageBitmap(bitmap);
			}
			
		}else{
			imageView.setVisibility(View.GONE);
		}
		
		
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty server URL means the picture is local, so the local path is passed with
				// false; otherwise the server path is passed with true.
				if(TextUtils.isEmpty(item.getImagesURL())){
					//显示本地的
					Util.ViewPic(context, item.getLocalImageUrl(),false);
				}else{
					//显示网络的
					Util.ViewPic(context, item.getImagesURL(),true);
				}
				
			}
		});
		
	}
	
	public class ViewHolder {
		public RelativeLayout rlTime;
		public TextView tvTime;
		public LinearLayout llLeft;
		public RelativeLayout rlRight;
		public ImageView ivHeadLeft;
		public TextView tvMsgLeft;
		public ImageView ivHeadRight;
		public TextView tvMsgRight;
		public ImageView ivMsgLeft;
		public ImageView ivMsgRight;
	}
}
