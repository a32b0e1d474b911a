/*
 * Event that carries DialogInput's typed text in content, which is empty, not null, when nothing
 * was typed.
 */
package com.online.xingzhi.component;

import org.firefox.event.Event;

/**
 * 输入完成事件
 * */
public class DialogInputEvent extends Event{
    public static final String DIALOG_INPUT_FINISH="dialog_input_finish";

    public DialogInputEvent(String type) {
        super(type);
    }
    
    public String content;
}
