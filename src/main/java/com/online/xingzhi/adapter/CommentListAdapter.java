/*
 * Fills the master review rows from listData. A row view is inflated once with its ViewHolder, is
 * later reused through the view's tag, and gets its name, rating, time and text set on every bind.
 */
package com.online.xingzhi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseListAdapter;
import com.online.xingzhi.model.CommentListItem;

import org.firefox.utils.GetViewUtils;

/**
 * 大师评价列表：昵称、评分、时间、内容
 */
public class CommentListAdapter extends BaseListAdapter<CommentListItem> {

	public CommentListAdapter(Context context) {
		super(context);
	}

	/**
	 * Shared with NewsCommentListAdapter, which hides ratingComment instead of ivHead.
	 */
	public class ViewHolder {
		public ImageView ivHead;
		public TextView tvCommentUserName;
		public RatingBar ratingComment;
		public TextView tvCommentTime;
		public TextView tvComment;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView reads rows straight from listData.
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
			// 评价没有头像
			holder.ivHead.setVisibility(View.GONE);
		} else {
			// A reused row keeps ivHead hidden, since nothing below makes it visible again.
			holder = (ViewHolder) convertView.getTag();
		}
		CommentListItem item = listData.get(position);
		holder.tvCommentUserName.setText(item.getNickName());
		holder.ratingComment.setRating(item.getLevel());
		holder.tvCommentTime.setText(item.getCreateTime());
		holder.tvComment.setText(item.getContent());
		return convertView;
	}
}
