/*
 * Shows a post's detail thread with two row kinds: main-floor replies (reply type "1") drawn with
 * the reply layout and its best-answer button hidden, and nested replies drawn as one line of the
 * form "name 回复了 name：text". The two view types let the list recycle each kind only into its own
 * layout, so getView can cast a recycled view's tag without checking. A click on any row passes
 * the raw list item to the listener set through setOnClickListener, if there is one.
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

import org.firefox.utils.GetViewUtils;

public class CardDetailListAdapter extends BaseListAdapter{
	private static final int MAIN_FLOOR = 0;
	private static final int SECOND_FLOOR = 1;
	private OnClickListener listener;
	
	public CardDetailListAdapter(Context context) {
		super(context);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the row position.
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Any reply type other than "1", including null, makes a nested row; calling equals on the
		// literal avoids a null check.
		return "1".equals(((BBSReplyListItem)listData.get(position)).getReplyType())? MAIN_FLOOR: SECOND_FLOOR;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		
		if(convertView == null){
			switch (type) {
			case MAIN_FLOOR:
				convertView = layoutInflater.inflate(R.layout.item_list_bbs_reply, null);
				ViewHolder holder = (ViewHolder) GetViewUtils.CreateViewByHolder(convertView, ViewHolder.class, R.id.class);
				// The button is hidden only at inflation; recycled main-floor views keep it hidden
				// because no later bind shows it.
				holder.btnBestAnswer.setVisibility(View.GONE);
				convertView.setTag(holder);
				break;
			case SECOND_FLOOR:
				convertView = layoutInflater.inflate(R.layout.floor_to_floor, null);
				FloorHolder floorHolder = new FloorHolder();
				floorHolder.tvFloor = (TextView) convertView.findViewById(R.id.tvFloor);
				convertView.setTag(floorHolder);
				break;
			}
		}

		switch (type) {
		case MAIN_FLOOR:
			ViewHolder holder = (ViewHolder) convertView.getTag();
			
			BBSReplyListItem item = (BBSReplyListItem) listData.get(position);
			Util.SetRoundCornerBitmap(Util.GetImageUrl(item.getPhotoURL()), holder.ivHeadReply);
			holder.tvReplyName.setText(item.getNickName());
			holder.tvReplyTime.setText(item.getCreateTime());
			holder.tvReplyContent.setText(item.getContent());
			// Main-floor rows never show the owner-reply box.
			holder.llReplyReply.setVisibility(View.GONE);
			holder.tvReplyUp.setText("" + item.getLikeNum());
			
			// The picture is hidden when there is no image URL, so a recycled row does not keep
			// the previous row's image.
			if (!TextUtils.isEmpty(item.getImagesURL())) {
				holder.ivPic.setVisibility(View.VISIBLE);
				Util.SetImage(item.getImagesURL(), holder.ivPic);
			} else {
				holder.ivPic.setVisibility(View.GONE);
			}
			break;
		case SECOND_FLOOR:
			BBSReplyListItem floorItem = (BBSReplyListItem) listData.get(position);
			FloorHolder floorHolder = (FloorHolder) convertView.getTag();
			// Both names are escaped and shown in red; concatenating with "" turns a null name
			// into the text "null". Example: nickname A, reply name B and content hi give "A 回复了
			// B：hi", with A and B in red.
			floorHolder.tvFloor.setText(Html.fromHtml("<font color='#FF0000'>" + TextUtils.htmlEncode("" + floorItem.getNickName()) + "</font>"));
			floorHolder.tvFloor.append(" 回复了 ");
			floorHolder.tvFloor.append(Html.fromHtml("<font color='#FF0000'>" + TextUtils.htmlEncode("" + floorItem.getReplyName()) + "</font>"));
			floorHolder.tvFloor.append("：" + floorItem.getContent());
			break;
		}
		// The listener field is read when clicked, so a listener set after binding still receives
		// clicks.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(listData.get(position));
				}
				
			}
		});
		return convertView;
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
		public View bottomLayout;
	}
	
	public class FloorHolder {
		/**
		 * Holds the single text line of a nested reply row.
		 */
		TextView tvFloor;
	}
	
	public interface OnClickListener {
		void onClick(Object data);
	}
	
	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}
}
