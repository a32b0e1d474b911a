/*
 * Binds MasterListItem entries to rows showing avatar, order count, city, name, resume, rating, an
 * urgency mark and price, reusing holders through the row tag.
 */
package com.online.xingzhi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseListAdapter;
import com.online.xingzhi.model.MasterListItem;
import com.online.xingzhi.util.Util;

import org.firefox.utils.GetViewUtils;

public class MasterListAdapter extends BaseListAdapter<MasterListItem> {

	public MasterListAdapter(Context context) {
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
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_list_master,
					null);
			holder = (ViewHolder) GetViewUtils.CreateViewByHolder(convertView,
					ViewHolder.class, R.id.class);
			// tvScore is hidden only when the row is created and is never shown again, so reused
			// rows stay hidden too.
			holder.tvScore.setVisibility(View.GONE);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MasterListItem item = listData.get(position);
		// The converted URL is written back into the item. A later bind of the same item therefore
		// passes the stored value through Util.GetImageUrl again.
		item.setPhotoURL(Util.GetImageUrl(item.getPhotoURL()));
		Util.SetRoundCornerBitmap(item.getPhotoURL(), holder.ivHead);
		holder.tvCount.setText(item.getTorder() + "单");
		holder.tvTitle.setText(item.getCity());
		holder.tvName.setText(item.getByName());
		holder.tvDes.setText(item.getResume());
		holder.ratingShow.setRating(Float.valueOf(item.getMScore()));
		// Comparing from the literal means a null flag counts as not urgent.
		if ("1".equals(item.getIsUrgency())) {
			holder.tvUrgency.setVisibility(View.VISIBLE);
		} else {
			holder.tvUrgency.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(item.getPrice())){
			// INVISIBLE rather than GONE keeps the price's space in the layout.
			holder.tvPrice.setVisibility(View.INVISIBLE);
		}else{
			holder.tvPrice.setVisibility(View.VISIBLE);
			holder.tvPrice.setText(Util.GetMoneyString(item.getPrice()));
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView ivHead, ivDot;
		public TextView tvCount, tvTitle, tvName, tvScore, tvPrice, tvDes;
		private TextView tvUrgency;
		public RatingBar ratingShow;
	}
}
