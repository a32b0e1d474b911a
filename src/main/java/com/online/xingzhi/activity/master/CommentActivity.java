/*
 * Shows comments in a CommentListFragment, under a layout with a comment-count TextView that is
 * handed to the fragment.
 */
package com.online.xingzhi.activity.master;

import android.os.Bundle;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.fragment.CommentListFragment;
import com.online.xingzhi.base.BaseListActivity;

/**
 * 评价界面
 */

public class CommentActivity extends BaseListActivity {

    protected TextView tvCommentCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initAll() {
        setContentView(R.layout.activity_comment);
        initUI();
    }

    @Override
    protected void initUI() {
        // Looked up before super.initUI(). initFragment passes this view to the fragment, so it
        // must be set before initFragment runs or the fragment gets null.
        tvCommentCount=(TextView)findViewById(R.id.tvCommentCount);
        super.initUI();
    }

    @Override
    protected void initFragment() {
        CommentListFragment fragment=new CommentListFragment();
        fragment.setTvCommentCount(tvCommentCount);
        getSupportFragmentManager().beginTransaction().replace(R.id.llFragmentContainer, fragment).commit();
    }
}
