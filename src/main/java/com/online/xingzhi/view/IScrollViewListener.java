package com.online.xingzhi.view;

/**
 * PullLoaderScrollView 的滚动监听
 */
public interface IScrollViewListener {
	/** 纵向滚动到 y */
	void onScrollY(int y);

	/** 滚动到底部，加载下一页 */
	void onPullLoader();
}
