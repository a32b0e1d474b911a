package com.online.xingzhi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseListAdapter;
import com.online.xingzhi.model.NewsCommentListItem;
import com.online.xingzhi.util.Util;

import org.firefox.utils.GetViewUtils;

/**
 * 文章评论列表：头像、昵称、时间、内容
 */
public class NewsCommentListAdapter extends BaseListAdapter<NewsCommentListItem> {

	public NewsCommentListAdapter(Context context) {
		super(context);
	}

	public class ViewHolder {
		public ImageView ivHead;
		public TextView tvCommentUserName;
		public RatingBar ratingComment;
		public TextView tvCommentTime;
		public TextView tvComment;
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
			convertView = layoutInflater.inflate(R.layout.item_list_comment, null);
			holder = (ViewHolder) GetViewUtils.CreateViewByHolder(convertView, ViewHolder.class, R.id.class);
			// 文章评论没有评分
			holder.ratingComment.setVisibility(View.GONE);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsCommentListItem item = listData.get(position);
		Util.SetRoundCornerBitmap(Util.GetImageUrl(item.getPhotoURL()), holder.ivHead);
		holder.tvCommentUserName.setText(item.getNickName());
		holder.tvCommentTime.setText(item.getCreateTime());
		holder.tvComment.setText(item.getContent());
		return convertView;
	}
}
