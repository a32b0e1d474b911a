/*
 * Wraps another list scroll listener. On each scroll it enables the SwipeRefreshLayout only while
 * the list sits at its very top, then forwards both callbacks to the wrapped listener, which must
 * not be null.
 */
package com.online.xingzhi.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;

/**
 * 列表在顶部时才允许下拉刷新，其余事件转给原来的监听
 */
public class SwpipeListViewOnScrollListener implements AbsListView.OnScrollListener {
	private SwipeRefreshLayout swipeLayout;
	private AbsListView.OnScrollListener onScrollListener;

	public SwpipeListViewOnScrollListener(SwipeRefreshLayout swipeLayout, AbsListView.OnScrollListener onScrollListener) {
		this.swipeLayout = swipeLayout;
		this.onScrollListener = onScrollListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		onScrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		View firstView = view.getChildAt(0);
		// At the top means item 0 is first and its view's top is not above the list. For example,
		// getTop() of -5 disables refresh, and a list with no child counts as at the top.
		swipeLayout.setEnabled(firstVisibleItem == 0 && (firstView == null || firstView.getTop() >= 0));
		onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
