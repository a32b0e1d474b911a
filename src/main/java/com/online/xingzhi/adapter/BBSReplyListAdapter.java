/*
 * Binds the replies to a forum post, showing the post owner's answer, a best-answer control and
 * tappable parts that become BBSReplyListItemEvent dispatches carrying the tapped item. Two flags
 * shape each row: isHost from setHost, and isSelected, set by setListData when any item has a
 * nonzero selection flag. With the host viewing and nothing chosen, every row shows an enabled
 * set-as-best-answer button. Once an answer is chosen, only that row shows a disabled best-answer
 * label, for host and others alike. Only the host sees the reply link.
 */
package com.online.xingzhi.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseListAdapter;
import com.online.xingzhi.model.BBSReplyListItem;
import com.online.xingzhi.util.Util;

import java.util.List;

import org.firefox.utils.GetViewUtils;

public class BBSReplyListAdapter extends BaseListAdapter<BBSReplyListItem> {
	protected boolean isHost;
	/**
	 * setListData only ever sets this to true, so it stays true for any list loaded afterwards.
	 */
	protected boolean isSelected = false;
	
	public BBSReplyListAdapter(Context context) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_list_bbs_reply, null);
			holder = (ViewHolder) GetViewUtils.CreateViewByHolder(convertView, ViewHolder.class, R.id.class);
		} else {
			// Every row uses the same layout, so a recycled view is assumed to carry a ViewHolder
			// tag.
			holder = (ViewHolder) convertView.getTag();
		}
		
		BBSReplyListItem item = listData.get(position);
		Util.SetRoundCornerBitmap(Util.GetImageUrl(item.getPhotoURL()), holder.ivHeadReply);
		holder.tvReplyName.setText(item.getNickName());
		holder.tvReplyTime.setText(item.getCreateTime());
		holder.tvReplyContent.setText(item.getContent());
		holder.tvReplyUp.setText("" + item.getLikeNum());
		
		Util.SetImage(item.getImagesURL(), holder.ivPic);
		// Utype 2 shows the badge; any other value hides it.
		if (item.getUtype() == 2){
			holder.ivUtype.setVisibility(View.VISIBLE);
		}else{
			holder.ivUtype.setVisibility(View.GONE);
		}
		
		// With no owner reply the answer box is hidden; otherwise it shows the escaped reply below
		// its label.
		if (TextUtils.isEmpty(item.getReContent())) {
			holder.llReplyReply.setVisibility(View.GONE);
			holder.tvReplyReply.setVisibility(View.VISIBLE);
		} else {
			holder.tvReplyReply.setVisibility(View.GONE);
			holder.llReplyReply.setVisibility(View.VISIBLE);
			// The label is rendered dark grey and the reply text light grey. The reply text is
			// escaped, so it shows as typed inside the label's HTML.
			holder.tvReplyReplyContent.setText(Html.fromHtml("<html><font color='#333333'>楼主回复：</font><font color='#999999'>" + TextUtils.htmlEncode(item.getReContent()) + "</font></html>"));
		}
		
		// The host/selection rules below decide the best-answer button. Example: host viewing a
		// list where one item has selection 1 sees the disabled label on that row and no button on
		// the rest.
		if (isHost){
			holder.tvReplyReply.setVisibility(View.VISIBLE);
			holder.btnBestAnswer.setVisibility(View.VISIBLE);
			if (isSelected){
				// Once an answer is chosen, the host sees the control only on the chosen row, and
				// it can no longer be pressed.
				if (item.getIsSelected() == 0){
					holder.btnBestAnswer.setVisibility(View.GONE);
				}else{
					holder.btnBestAnswer.setVisibility(View.VISIBLE);
					holder.btnBestAnswer.setText("最佳答案");
					holder.btnBestAnswer.setEnabled(false);
				}
			}else{
				holder.btnBestAnswer.setText("设为最佳答案");
				holder.btnBestAnswer.setEnabled(true);
			}
		}else{
			holder.tvReplyReply.setVisibility(View.GONE);
			// Non-hosts never get a pressable button; they see only the label on the chosen
			// answer.
			if (isSelected && item.getIsSelected() == 1){
				holder.btnBestAnswer.setVisibility(View.VISIBLE);
				holder.btnBestAnswer.setText("最佳答案");
				holder.btnBestAnswer.setEnabled(false);
			}else{
				holder.btnBestAnswer.setVisibility(View.GONE);
			}
		}
		
		// Listeners are reattached on every bind so a recycled row dispatches for its current
		// position, not the one it was first built for.
		setEvents(holder, position);
		
		return convertView;
	}

	/**
	 * Each listener looks up the item when clicked, using the position captured at bind time.
	 */
	protected void setEvents(ViewHolder holder, final int position) {
		holder.btnBestAnswer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BBSReplyListItemEvent evt = new BBSReplyListItemEvent(BBSReplyListItemEvent.SET_ANSWER_CLICK);
				evt.item = listData.get(position);
				DispatchEvent(evt);
			}
		});
		holder.tvReplyReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BBSReplyListItemEvent evt = new BBSReplyListItemEvent(BBSReplyListItemEvent.REPLY_CLICK);
				evt.item = listData.get(position);
				DispatchEvent(evt);
			}
		});
		holder.tvReplyUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BBSReplyListItemEvent evt = new BBSReplyListItemEvent(BBSReplyListItemEvent.UP_CLICK);
				evt.item = listData.get(position);
				DispatchEvent(evt);
			}
		});
		
		holder.ivHeadReply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BBSReplyListItemEvent evt = new BBSReplyListItemEvent(BBSReplyListItemEvent.HEAD_CLICK);
				evt.item = listData.get(position);
				DispatchEvent(evt);				
			}
		});
		holder.ivPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A picture tap opens the image viewer directly rather than dispatching an event.
				Util.ViewPic(context, listData.get(position).getImagesURL());
			}
		});
	}
	
	public void setHost(boolean isHost) {
		this.isHost = isHost;
	}
	
	@Override
	public void setListData(
			List<BBSReplyListItem> listData) {
		// The superclass stores the list first; the loop then sets isSelected if any item is
		// marked selected.
		super.setListData(listData);
		
		for (int i = 0; i < listData.size(); i++) {
			BBSReplyListItem item = listData.get(i);
			
			// Any nonzero selection flag counts, and the scan stops at the first one found.
			if (item.getIsSelected() != 0){
				isSelected = true;
				break;
			}		
		}
	}

	public class ViewHolder{
		public TextView tvReplyName;
		public TextView tvReplyTime;
		public TextView tvReplyContent;
		public TextView tvReplyReply;
		public LinearLayout llReplyReply;
		public TextView tvReplyReplyContent;
		public TextView tvReplyUp;
		public ImageView ivHeadReply;
		public ImageView ivPic;
		public Button btnBestAnswer;
		public ImageView ivUtype;
	}
}
