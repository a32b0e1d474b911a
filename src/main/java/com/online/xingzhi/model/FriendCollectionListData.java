/*
 * A BaseList of FriendCollectionListItem entries with no fields of its own.
 */
package com.online.xingzhi.model;

public class FriendCollectionListData extends BaseList<FriendCollectionListItem>{
}
