/*
 * Carries a click on a reply row: the type string names which control was tapped, and item, set
 * after construction, is the reply it belongs to.
 */
package com.online.xingzhi.adapter;

import com.online.xingzhi.model.BBSReplyListItem;

import org.firefox.event.Event;

public class BBSReplyListItemEvent extends Event {

	public static final String REPLY_CLICK = "reply";
	public static final String UP_CLICK = "up";	
	public static final String HEAD_CLICK = "head";
	public static final String SET_ANSWER_CLICK = "set_answer";
	public static final String IMAGE_CLICK  = "image_cilck";
	public BBSReplyListItem item;

	public BBSReplyListItemEvent(String type) {
		super(type);
	}

}
