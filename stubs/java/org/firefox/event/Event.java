// Stand-in for the maker's private utility library (org.firefox, served by no registry):
// an event with its type and the dispatcher that sent it.
package org.firefox.event;

public class Event {
    String type;
    Object target;

    public Event(String type) {
        this.type = type;
    }

    /** 发出本事件的派发器（DispatchEvent 时设置） */
    public Object GetTarget() {
        return target;
    }
}
