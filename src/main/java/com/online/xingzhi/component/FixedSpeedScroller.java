/*
 * Adds nothing to Scroller: both constructors pass straight through, so scrolling keeps Scroller's
 * default timing and any interpolator that is given.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 替换 ViewPager 内部 mScroller 用的 Scroller
 */
public class FixedSpeedScroller extends Scroller {

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}
}
