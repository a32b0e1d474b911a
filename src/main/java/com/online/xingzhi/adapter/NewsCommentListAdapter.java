/*
 * Binds article comment rows with the review list's item_list_comment layout and
 * CommentListAdapter.ViewHolder, hiding the rating bar and showing the commenter's photo instead.
 * Each bind loads the photo with rounded corners through Util.SetRoundCornerBitmap and sets the
 * name, time and text.
 */
package com.online.xingzhi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseListAdapter;
import com.online.xingzhi.model.NewsCommentListItem;
import com.online.xingzhi.util.Util;

import org.firefox.utils.GetViewUtils;

/**
 * 文章评论列表：头像、昵称、时间、内容（行与大师评价列表相同）
 */
public class NewsCommentListAdapter extends BaseListAdapter<NewsCommentListItem> {

	public NewsCommentListAdapter(Context context) {
		super(context);
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; rows are read from listData in getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentListAdapter.ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_list_comment, null);
			holder = (CommentListAdapter.ViewHolder) GetViewUtils.CreateViewByHolder(convertView, CommentListAdapter.ViewHolder.class, R.id.class);
			// 文章评论没有评分
			holder.ratingComment.setVisibility(View.GONE);
		} else {
			// Recycled rows keep the rating bar hidden, since only inflation changes it.
			holder = (CommentListAdapter.ViewHolder) convertView.getTag();
		}
		NewsCommentListItem item = listData.get(position);
		Util.SetRoundCornerBitmap(Util.GetImageUrl(item.getPhotoURL()), holder.ivHead);
		holder.tvCommentUserName.setText(item.getNickName());
		holder.tvCommentTime.setText(item.getCreateTime());
		holder.tvComment.setText(item.getContent());
		return convertView;
	}
}
