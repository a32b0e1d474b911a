package com.online.xingzhi.model;

/**
 * 大师评价列表，count 为评价总数
 */
public class CommentListData extends BaseList<CommentListItem> {
}
