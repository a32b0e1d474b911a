/*
 * Event carrying the date picked in DialogBirthday; month is zero-based and hour and minute are
 * sent as 0.
 */
package com.online.xingzhi.component;

import org.firefox.event.Event;

public class DialogBirthdayEvent extends Event {
    public DialogBirthdayEvent(String type) {
        super(type);
    }

    public static final String SELECT_COMPLETE = "select_complete";

    public int year;
    public int month;
    public int hour;
    public int day;
    public int minute;
}
