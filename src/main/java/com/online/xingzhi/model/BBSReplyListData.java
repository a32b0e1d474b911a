/*
 * A BaseList of BBSReplyListItem replies, adding no fields of its own.
 */
package com.online.xingzhi.model;

public class BBSReplyListData extends BaseList<BBSReplyListItem>{
}
