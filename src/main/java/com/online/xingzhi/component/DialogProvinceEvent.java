/*
 * Event from DialogProvince that holds the chosen city's region id and its province-and-city
 * address text.
 */
package com.online.xingzhi.component;

import org.firefox.event.Event;

/**
 * 选择省市事件
 * */
public class DialogProvinceEvent extends Event{
    public static final String SELECT_COMPLETE="select_complete";
    
    public int regionId;
    public String address;
    
    public DialogProvinceEvent(String type) {
        super(type);
    }
}
