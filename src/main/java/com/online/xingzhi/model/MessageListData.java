/*
 * Specialises BaseList to MessageListItem entries and adds no members.
 */
package com.online.xingzhi.model;

public class MessageListData extends BaseList<MessageListItem> {

}
