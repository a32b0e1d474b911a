/*
 * Specialises BaseList to OrderListItem entries and adds no members.
 */
package com.online.xingzhi.model;

public class OrderListData extends BaseList<OrderListItem> {
	 
}
