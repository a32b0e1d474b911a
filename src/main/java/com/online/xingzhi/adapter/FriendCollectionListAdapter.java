/*
 * Adds nothing to BBSListAdapter, so collected posts use its row binding as it is.
 */
package com.online.xingzhi.adapter;

import android.content.Context;

/**
 * 收藏的帖子列表，行的样式与社区帖子列表相同
 */
public class FriendCollectionListAdapter extends BBSListAdapter {

	public FriendCollectionListAdapter(Context context) {
		super(context);
	}
}
