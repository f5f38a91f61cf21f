// Stand-in for the EaseMob chat SDK 2.x event (com.easemob.chat.EMNotifierEvent).
// The only event is a new received message; getData() is then the EMMessage.
package com.easemob.chat;

public class EMNotifierEvent {

    public enum Event {
        EventNewMessage
    }

    private final Event event;
    private final Object data;

    EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
