/*
 * Extends a BaseList of NewsListItem with a featured list of the same item type and a list of
 * NewsTypeListItem categories.
 */
package com.online.xingzhi.model;

import java.util.List;

public class NewsIndexData extends BaseList<NewsListItem> {
    /**
     * These two fields carry no modifier, so they have package access.
     */
    List<NewsListItem> featured;
    List<NewsTypeListItem> newstype;
	public List<NewsTypeListItem> getNewstype() {
		return newstype;
	}
	public void setNewstype(List<NewsTypeListItem> newstype) {
		this.newstype = newstype;
	}
	public List<NewsListItem> getFeatured() {
		return featured;
	}
	public void setFeatured(List<NewsListItem> featured) {
		this.featured = featured;
	}
	
}
