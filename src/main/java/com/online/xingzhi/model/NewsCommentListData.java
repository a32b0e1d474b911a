package com.online.xingzhi.model;

/**
 * 文章评论列表，count 为评论总数
 */
public class NewsCommentListData extends BaseList<NewsCommentListItem> {
}
