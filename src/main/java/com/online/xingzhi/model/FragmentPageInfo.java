/*
 * Changeable description of one home tab: the fragment class for the tab, an int icon, a String
 * tag and an int title, all set through setters.
 */
package com.online.xingzhi.model;

/**
 * 首页一个标签页：Fragment 类、图标、标签名、标题
 */
public class FragmentPageInfo {
	private Class<?> fragment;
	private int tab_icon;
	private String tab_tag;
	private int tab_title;

	public Class<?> getFragment() {
		return fragment;
	}

	public void setFragment(Class<?> fragment) {
		this.fragment = fragment;
	}

	public int getTab_icon() {
		return tab_icon;
	}

	public void setTab_icon(int tab_icon) {
		this.tab_icon = tab_icon;
	}

	public String getTab_tag() {
		return tab_tag;
	}

	public void setTab_tag(String tab_tag) {
		this.tab_tag = tab_tag;
	}

	public int getTab_title() {
		return tab_title;
	}

	public void setTab_title(int tab_title) {
		this.tab_title = tab_title;
	}
}
