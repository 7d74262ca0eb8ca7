/*
 * An immutable pair of an event id and a refresh flag, both set once in the constructor.
 */
package com.alsadex.common.values;

/**
 * Posted after the adverts of an event were checked; screens refresh when it is requested.
 */
public class ScreenRefreshEvent {

    /**
     * Lets subscribers tell which event the check was about.
     */
    private final long eventId;
    private final boolean refreshRequested;

    public ScreenRefreshEvent(long eventId, boolean refreshRequested) {
        this.eventId = eventId;
        this.refreshRequested = refreshRequested;
    }

    public long getEventId() {
        return eventId;
    }

    public boolean isRefreshRequested() {
        return refreshRequested;
    }
}
