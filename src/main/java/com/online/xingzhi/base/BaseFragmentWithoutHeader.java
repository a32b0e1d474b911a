/*
 * Fragment base that forwards API, toast, path and login calls to its host activity, cast to
 * BaseActivity. The host must be a BaseActivity and the fragment must be attached. Otherwise the
 * cast or getActivity fails when any of these methods is called. Each fragment also has its own
 * event dispatcher, separate from the activity's, so it can raise events to its own listeners.
 */
package com.online.xingzhi.base;

import android.net.Uri;
import android.support.v4.app.Fragment;

import com.online.xingzhi.api.APIManager;

import org.firefox.event.Event;
import org.firefox.event.EventDispatcher;
import org.firefox.event.ICallBack;
import org.firefox.event.IEventDispatcher;

public class BaseFragmentWithoutHeader extends Fragment implements IEventDispatcher {
	/**
	 * Listeners added here belong to this fragment only. Nothing in this class forwards events to
	 * or from the activity's dispatcher.
	 */
	private EventDispatcher eventDispatcher = new EventDispatcher();

	public BaseFragmentWithoutHeader() {}

	public APIManager getAPIManager(String type, final ICallBack callback) {
		// This form always shows the progress dialog, as BaseActivity's two-argument method does.
		return ((BaseActivity) this.getActivity()).getAPIManager(type, callback);
	}

	public APIManager getAPIManager(String type, final ICallBack callback, boolean isShowProgressDialog) {
		return ((BaseActivity) this.getActivity()).getAPIManager(type, callback, isShowProgressDialog);
	}

	protected void showToast(String msg) {
		((BaseActivity) this.getActivity()).showToast(msg);
	}

	protected String getHomeDir() {
		return ((BaseActivity) this.getActivity()).getHomeDir();
	}

	protected String getImageCacheDir() {
		return ((BaseActivity) this.getActivity()).getImageCacheDir();
	}

	protected String getDataCacheDir() {
		return ((BaseActivity) this.getActivity()).getDataCacheDir();
	}
	protected String getLogoPath(){
		return ((BaseActivity) this.getActivity()).getLogoPath();
	}
	/**
	 * The login result arrives at the host's onActivityResult, not this fragment's. The host must
	 * call dispatchFragmentResult for this fragment to see it.
	 */
	protected boolean checkAndLogin() {
		return ((BaseActivity) this.getActivity()).checkAndLogin();
	}

	protected boolean checkAndLogin(int requestCode) {
		return ((BaseActivity) this.getActivity()).checkAndLogin(requestCode);
	}

	protected Uri getTmpRawImageUri() {
		return ((BaseActivity) this.getActivity()).getTmpRawImageUri();
	}

	protected Uri getResultImageUri() {
		return ((BaseActivity) this.getActivity()).getResultImageUri();
	}

	@Override
	public void AddEventListener(String type, ICallBack callback) {
		this.eventDispatcher.AddEventListener(type, callback);
	}

	@Override
	public void RemoveEventListener(String type, ICallBack callback) {
		this.eventDispatcher.RemoveEventListener(type, callback);
	}

	@Override
	public boolean HasEventListener(String type) {
		return this.eventDispatcher.HasEventListener(type);
	}

	@Override
	public void RemoveAllEventListener() {
		this.eventDispatcher.RemoveAllEventListener();
	}

	@Override
	public void DispatchEvent(Event e) {
		this.eventDispatcher.DispatchEvent(e);
	}

}
