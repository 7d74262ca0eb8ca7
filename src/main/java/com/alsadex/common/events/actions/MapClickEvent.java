/*
 * Immutable message set once in the constructor and read through getters. The coordinates array is
 * the caller's own, not a copy, so later changes the caller makes to it are visible to readers.
 */
package com.alsadex.common.events.actions;

import android.os.Parcelable;

/**
 * Posted when coordinates should be shown on a map, by the event and the screen it comes from.
 */
public class MapClickEvent {

    private final long eventId;
    private final long sourceId;
    private final Parcelable[] coordinates;

    public MapClickEvent(long eventId, long sourceId, Parcelable[] coordinates) {
        this.eventId = eventId;
        this.sourceId = sourceId;
        this.coordinates = coordinates;
    }

    public long getEventId() {
        return eventId;
    }

    public long getSourceId() {
        return sourceId;
    }

    public Parcelable[] getCoordinates() {
        return coordinates;
    }
}
