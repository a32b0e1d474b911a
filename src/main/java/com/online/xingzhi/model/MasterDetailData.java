/*
 * Holds everything the master detail screen gets in one payload: the master's info, a follow flag
 * where 1 means followed, the product list, the reviews and the articles, each read through its
 * getter. News rows are the items that NewsAdapter binds.
 */
package com.online.xingzhi.model;

import java.io.Serializable;
import java.util.List;

/**
 * 大师详情：资料、是否已关注、服务项目、评价与文章
 */
public class MasterDetailData {
	private MasterInfo info;
	private int isFans;//0 未关注，1 已关注
	private List<ProductListItem> products;
	private List<CommentListItem> reviews;
	private List<News> news;

	public MasterInfo getInfo() {
		return info;
	}

	public int getIsFans() {
		return isFans;
	}

	public List<ProductListItem> getProducts() {
		return products;
	}

	public List<CommentListItem> getReviews() {
		return reviews;
	}

	public List<News> getNews() {
		return news;
	}

	/**
	 * 大师发表的文章
	 */
	public static class News implements Serializable {
		private String NID;
		private String Title;
		private String ImageURL;
		private String CreateTime;
		private int ReadCount;

		public String getNID() {
			return NID;
		}

		public String getTitle() {
			return Title;
		}

		public String getImageURL() {
			return ImageURL;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public int getReadCount() {
			return ReadCount;
		}
	}
}
