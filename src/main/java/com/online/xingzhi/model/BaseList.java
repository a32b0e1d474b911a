/*
 * One page of a list result; count, starttime and endtime are used only by some lists, as noted
 * beside them.
 */
package com.online.xingzhi.model;

import java.util.List;

/**
 * 分页列表：list 为当前页数据，pages 为总页数
 */
public class BaseList<T> {
	private List<T> list;
	private int pages;
	private int count;//总条数（评论列表）
	private String starttime;//统计开始时间（大师收入列表）
	private String endtime;//统计结束时间（大师收入列表）

	public List<T> getList() {
		return list;
	}

	public int getPages() {
		return pages;
	}

	public int getCount() {
		return count;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}
}
