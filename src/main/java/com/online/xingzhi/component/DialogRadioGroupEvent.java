/*
 * Event from DialogPredictMode dialogs that holds the chosen option's number and label; its type
 * string equals DialogProvinceEvent's.
 */
package com.online.xingzhi.component;

import org.firefox.event.Event;

/**
 * 自定义事件
 * */
public class DialogRadioGroupEvent extends Event{
    public static final String SELECT_COMPLETE="select_complete";
    
    public int mode;
    public String txtMode;
    
    public DialogRadioGroupEvent(String type) {
        super(type);
    }
    
}
