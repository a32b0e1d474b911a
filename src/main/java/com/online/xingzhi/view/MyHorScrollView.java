/*
 * Turns off the outer SwipeRefreshLayout while the user drags this horizontal scroller, and turns
 * it back on when the finger lifts or the gesture is cancelled, so a sideways drag is not read as
 * pull-to-refresh. setSwpipeLayout must be called before any touch arrives.
 */
package com.online.xingzhi.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动时暂停外层的下拉刷新
 */
public class MyHorScrollView extends HorizontalScrollView {
	private SwipeRefreshLayout swipeLayout;

	public MyHorScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwpipeLayout(SwipeRefreshLayout swipeLayout) {
		this.swipeLayout = swipeLayout;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			swipeLayout.setEnabled(false);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swipeLayout.setEnabled(true);
			break;
		}
		return super.onTouchEvent(ev);
	}
}
