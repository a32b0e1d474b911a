/*
 * Specialises BaseList to NewsListItem entries and adds no members.
 */
package com.online.xingzhi.model;

public class NewsListData extends BaseList<NewsListItem> {

}
