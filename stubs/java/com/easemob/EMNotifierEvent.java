// Stand-in for the Easemob chat 2.x SDK: a chat event handed to EMEventListener.
package com.easemob;

public class EMNotifierEvent {

    public enum Event {
        EventNewMessage, EventOfflineMessage
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    /** EventNewMessage: the EMMessage (the only event sent here). */
    public Object getData() {
        return data;
    }
}
