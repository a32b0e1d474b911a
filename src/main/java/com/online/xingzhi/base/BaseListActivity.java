/*
 * Activity that loads the activity_fragment_list layout and builds a Header over headerContainer.
 * It then lets the subclass add its fragments through initFragment, and hands the header to those
 * fragments through IHeaderActivity.
 */
package com.online.xingzhi.base;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.online.xingzhi.R;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.zinterface.IHeaderActivity;

public abstract class BaseListActivity extends BaseActivity implements IHeaderActivity {

	protected Header header;

	public BaseListActivity() {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initAll();

	}

	protected void initAll() {
		this.setContentView(R.layout.activity_fragment_list);
		this.initUI();
	}

	protected void initUI() {
		// The header is built before initFragment, so fragments calling getHeader in onViewCreated
		// find it non-null.
		this.header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
		initFragment();
	}
	protected abstract void initFragment();

	@Override
	public Header getHeader() {
		return this.header;
	}

}
