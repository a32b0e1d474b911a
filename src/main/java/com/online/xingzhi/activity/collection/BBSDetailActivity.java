/*
 * Shows a post's detail inside a list-style screen: initAll sets the layout that holds the input
 * box and submit button, initUI finds those two views before handing on to BaseListActivity, and
 * initFragment places a BBSDetailFragment in the container.
 */
package com.online.xingzhi.activity.collection;

import android.widget.Button;
import android.widget.EditText;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.fragment.BBSDetailFragment;
import com.online.xingzhi.base.BaseListActivity;

public class BBSDetailActivity extends BaseListActivity
{
    protected EditText editInput;
    protected Button btnSubmit;

    @Override
    protected void initFragment()
    {
        BBSDetailFragment fragment = new BBSDetailFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.llFragmentContainer, fragment)
                .commit();
    }


    @Override
    protected void initAll()
    {
        // The layout has to be set before initUI looks up its views, or the lookups find nothing.
        this.setContentView(R.layout.activity_bbs_detail);
        initUI();
    }

    @Override
    protected void initUI()
    {
        editInput = (EditText) findViewById(R.id.editInput);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        super.initUI();
    }

}
