/*
 * Fragment base that, once its view exists, reads the fromNotifaction flag from the host's intent.
 * When isSetHeader is true, it takes over the host's shared Header: it clears the existing
 * listeners and routes the back, right-button and right-image clicks to hooks that subclasses
 * override. The class also wraps an optional SwipeRefreshLayout that subclasses assign.
 */
package com.online.xingzhi.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.online.xingzhi.component.Header;
import com.online.xingzhi.zinterface.IHeaderActivity;

import org.firefox.event.ICallBack;

public class BaseFragment extends BaseFragmentWithoutHeader {

	protected Header header;
	/**
	 * Subclasses set this to false before onViewCreated to leave the header and its listeners
	 * untouched.
	 */
	protected boolean isSetHeader = true;
	protected boolean fromNotifaction;
	protected SwipeRefreshLayout mSwipeRefreshLayout;

	public BaseFragment() {}

	@Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        // getActivity is non-null here because the fragment is attached once its view exists.
        Intent intent = getActivity().getIntent();
        fromNotifaction = intent.getBooleanExtra("fromNotifaction", false);

		if (isSetHeader)
			this.setHeader();
	}

    protected void setHeader() {
		final FragmentActivity activity = this.getActivity();
		// A host that does not implement IHeaderActivity leaves header null, so subclasses must
		// check it before use.
		if (activity instanceof IHeaderActivity) {
			IHeaderActivity iheader = (IHeaderActivity) activity;
			this.header = iheader.getHeader();
			// Several fragments can share one header. Clearing it first means only the fragment
			// that set it last receives clicks, and no callback stays tied to an earlier fragment.
			this.header.RemoveAllEventListener();
			this.header.AddEventListener("header_btn_back_click", new ICallBack() {

				@Override
				public void CallBackFunction(Object e) {
					BaseFragment.this.onHeaderBtnBackClick();
				}
			});
			this.header.AddEventListener("header_btn_right_click", new ICallBack() {

				@Override
				public void CallBackFunction(Object e) {
					BaseFragment.this.onHeaderBtnRightClick();
				}
			});
			this.header.AddEventListener("header_image_right_click", new ICallBack() {

				@Override
				public void CallBackFunction(Object e) {
					BaseFragment.this.onHeaderImageRightClick();
				}
			});
		}
	}

	protected void onHeaderBtnBackClick() {}

	protected void onHeaderBtnRightClick() {}

	protected void onHeaderImageRightClick() {}

	/**
	 * Both refresh methods treat a missing layout as idle. isRefreshing returns false, and
	 * setRefreshing does nothing.
	 */
	public void setRefreshing(boolean refreshing){
		if(mSwipeRefreshLayout != null)
			mSwipeRefreshLayout.setRefreshing(refreshing);
	}

	public boolean isRefreshing(){
		return mSwipeRefreshLayout != null ? mSwipeRefreshLayout.isRefreshing() : false;
	}

}
