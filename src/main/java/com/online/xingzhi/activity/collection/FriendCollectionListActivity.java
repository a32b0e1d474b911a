/*
 * Opens a list screen whose content is a BBSListFragment placed into the base activity's fragment
 * container, replacing any fragment already there.
 */
package com.online.xingzhi.activity.collection;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.fragment.BBSListFragment;
import com.online.xingzhi.base.BaseListActivity;

public class FriendCollectionListActivity extends BaseListActivity {
    @Override
    protected void initFragment() {
        BBSListFragment fragment=new BBSListFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.llFragmentContainer, fragment)
                .commit();
    }
}
