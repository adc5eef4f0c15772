package com.event.bean.event;

import com.event.EventListener;

/**
 * An event to send: its id, its parameters, a tag, the session it belongs to and the listener
 * told of the report's answer. The time is taken when it is made.
 */
public class EventInfo {
    private final String packageName;
    private final String eventId;
    private final String params;
    private final String tag;
    /**
     * Taken when the event is made, not when it is sent, so a delayed event keeps its creation
     * time.
     */
    private final long timestamp = System.currentTimeMillis();
    private final EventListener listener;

    /**
     * All fields are final, so an event does not change after it is made.
     */
    public EventInfo(String packageName, String eventId, String params, String tag, EventListener listener) {
        this.packageName = packageName;
        this.eventId = eventId;
        this.params = params;
        this.tag = tag;
        this.listener = listener;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getEventId() {
        return eventId;
    }

    public String getParams() {
        return params;
    }

    public String getTag() {
        return tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public EventListener getListener() {
        return listener;
    }
}
