/*
 * Immutable message carrying only the id of the event whose update stopped.
 */
package com.alsadex.common.events.update;

/**
 * Posted when an update of an event's data stopped without completing.
 */
public class UpdateStoppedEvent {

    private final long eventId;

    public UpdateStoppedEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
