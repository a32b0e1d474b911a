/*
 * Shows a list of matching masters by placing MatchMasterListFragment in llFragmentContainer under
 * a MATCH_MASTER header whose back button finishes the screen. Activity results are passed to the
 * fragment through dispatchFragmentResult.
 */
package com.online.xingzhi.activity.master;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.fragment.MatchMasterListFragment;
import com.online.xingzhi.base.BaseListActivity;
import com.online.xingzhi.component.Header;

import org.firefox.event.ICallBack;

/** 匹配大师列表 */
public class MatchMasterListActivity extends BaseListActivity {

    protected MatchMasterListFragment fragment;

    protected String doid;

    /**
     * setContentView must come first, because the header is built on headerContainer from this
     * layout.
     */
    @Override
    protected void initAll() {
        setContentView(R.layout.activity_match_master_list);

        Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        header.setViewMode(Header.MATCH_MASTER);
        header.AddEventListener("header_btn_back_click", backClick);
        initUI();

        // doid stays null when started without a "doid" extra. Here doid is read after initUI.
        doid = getIntent().getStringExtra("doid");
    }

    @Override
    protected void initUI() {
        super.initUI();
    }

    @Override
    protected void initFragment() {
        fragment = new MatchMasterListFragment();
        // replace drops anything already in the container, so only one list fragment is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.llFragmentContainer, fragment).commit();
    }

    private ICallBack backClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object e) {
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded after the base handling so the list fragment gets results from the screens it
        // started.
        dispatchFragmentResult(requestCode, resultCode, data);
    }
}
