/*
 * A ViewPager subclass that adds only the constructor that layout inflation needs.
 */
package com.online.xingzhi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页功能入口的 ViewPager
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
