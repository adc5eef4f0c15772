package com.event.car;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered event ids: every id the SDK sends, and which of them go the instant or the
 * delayed way.
 */
public class EventManager {
    private static final EventManager INSTANCE = new EventManager();
    /**
     * Copy-on-write lets one thread read while another registers. The getters return these live
     * lists. An id added twice is kept twice.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<String> instantEvents = new CopyOnWriteArrayList<>();
    private final List<String> delayEvents = new CopyOnWriteArrayList<>();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void addEvent(String eventId) {
        events.add(eventId);
    }

    public void addInstantEvent(String eventId) {
        instantEvents.add(eventId);
    }

    public List<String> getEvents() {
        return events;
    }

    public List<String> getInstantEvents() {
        return instantEvents;
    }

    /**
     * This list changes only through the returned list.
     */
    public List<String> getDelayEvents() {
        return delayEvents;
    }
}
