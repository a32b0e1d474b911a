/*
 * Hosts the score history list by placing a new ScoreListFragment in llFragmentContainer when the
 * base class asks for its fragment.
 */
package com.online.xingzhi.activity.user;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.fragment.ScoreListFragment;
import com.online.xingzhi.base.BaseListActivity;

/**
 * 积分记录：ScoreListFragment 是 llFragmentContainer 里唯一的 fragment。
 */
public class ScoreListActivity extends BaseListActivity {
	@Override
	protected void initFragment() {
		ScoreListFragment f = new ScoreListFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.llFragmentContainer, f).commit();
	}
}
