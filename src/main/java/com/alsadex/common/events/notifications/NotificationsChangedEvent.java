/*
 * Immutable message naming only the event whose notifications changed.
 */
package com.alsadex.common.events.notifications;

/**
 * Posted when the notifications of an event changed.
 */
public class NotificationsChangedEvent {

    public final long eventId;

    public NotificationsChangedEvent(long eventId) {
        this.eventId = eventId;
    }
}
