/*
 * Hosts a BBSListFragment in llFragmentContainer and passes it the boolean argument "MyBBSList"
 * set to true, so the shared list fragment runs in this screen's own mode.
 */
package com.online.xingzhi.activity.user;

import android.os.Bundle;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.fragment.BBSListFragment;
import com.online.xingzhi.base.BaseListActivity;

public class MyBBSListActivity extends BaseListActivity {
	@Override
	protected void initFragment() {
		BBSListFragment fragment = new BBSListFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("MyBBSList", true);
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.llFragmentContainer, fragment).commit();
	}
}
