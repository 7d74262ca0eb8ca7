package com.alsadex;

/**
 * Posted after a pending database update has been applied to an event.
 */
public class EventChangedEvent {

    /**
     * Identifies the event whose database was just swapped.
     */
    private final long eventId;

    public EventChangedEvent(long eventId) {
        this.eventId = eventId;
    }

}
