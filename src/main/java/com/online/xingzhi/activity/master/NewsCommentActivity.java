/*
 * Same screen as CommentActivity, but with a NewsCommentListFragment that is given the parent's
 * tvCommentCount view before being placed in llFragmentContainer.
 */
package com.online.xingzhi.activity.master;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.fragment.NewsCommentListFragment;

public class NewsCommentActivity extends CommentActivity {
    @Override
    protected void initFragment() {
        NewsCommentListFragment fragment = new NewsCommentListFragment();
        fragment.setTvCommentCount(tvCommentCount);
        getSupportFragmentManager().beginTransaction().replace(R.id.llFragmentContainer, fragment).commit();
    }
}
