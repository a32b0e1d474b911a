/*
 * Pairs a BaseList of MasterListItem entries with a single ProductListItem held in info.
 */
package com.online.xingzhi.model;

public class MasterListData extends BaseList<MasterListItem> {
	private ProductListItem info;

	public ProductListItem getInfo() {
		return info;
	}

	public void setInfo(ProductListItem info) {
		this.info = info;
	}
	
}
