/*
 * Reports each vertical scroll offset to its listener, and asks it for the next page when a
 * downward scroll reaches the bottom of its only child. The list's owner toggles isRefreshing to
 * gate that request. Without a listener, nothing is reported.
 */
package com.online.xingzhi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动到底部时加载下一页的 ScrollView
 */
public class PullLoaderScrollView extends ScrollView {
	private IScrollViewListener onScrollListener;
	/**
	 * 列表在还有下一页时设为 true，加载中或没有更多时设为 false；
	 * 只有为 true 时滚动到底部才会回调 onPullLoader
	 */
	private boolean isRefreshing;

	public PullLoaderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsRefreshing(boolean isRefreshing) {
		this.isRefreshing = isRefreshing;
	}

	public void setOnScrollListener(IScrollViewListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener == null) {
			return;
		}
		onScrollListener.onScrollY(t);
		View child = getChildAt(0);
		// Example: height 800 and child 2000, scrolling down to t=1200 gives 1200+800 >= 2000, so
		// onPullLoader runs. It runs again on each further downward move until isRefreshing is
		// cleared.
		if (isRefreshing && t > oldt && child != null && t + getHeight() >= child.getMeasuredHeight()) {
			onScrollListener.onPullLoader();
		}
	}
}
