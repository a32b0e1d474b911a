/*
 * Event that NewsPicPagerAdapter dispatches under PAGER_CLICK; index holds the tapped page's
 * position.
 */
package com.online.xingzhi.adapter;

import org.firefox.event.Event;

public class PagerClickEvent extends Event {

    public final static String PAGER_CLICK = "pager_click";

    public int index;

    public PagerClickEvent(String type) {
        super( type );
    }

}
