/*
 * Immutable message carrying only the id of the event whose visit changed.
 */
package com.alsadex.common.events;

/**
 * Posted whenever the visit of an event is marked changed.
 */
public class VisitChangedEvent {

    private final long eventId;

    public VisitChangedEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
