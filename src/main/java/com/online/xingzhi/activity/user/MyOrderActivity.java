/*
 * Puts a new MyOrderListFragment, with no arguments, into llFragmentContainer using replace, so it
 * swaps out any fragment already there.
 */
package com.online.xingzhi.activity.user;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.fragment.MyOrderListFragment;
import com.online.xingzhi.base.BaseListActivity;

public class MyOrderActivity extends BaseListActivity {
	@Override
	protected void initFragment() {
		MyOrderListFragment f = new MyOrderListFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.llFragmentContainer, f).commit();
	}
}
