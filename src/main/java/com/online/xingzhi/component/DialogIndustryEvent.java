/*
 * Event carrying the industry label chosen in DialogIndustry under SELECT_COMPLETE.
 */
package com.online.xingzhi.component;

import org.firefox.event.Event;

public class DialogIndustryEvent extends Event {
    public DialogIndustryEvent(String type) {
        super(type);
    }

    public static final String SELECT_COMPLETE = "select_complete";

    public String industryName;
}
