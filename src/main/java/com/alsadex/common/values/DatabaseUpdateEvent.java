/*
 * An immutable value that carries the event id, the success flag and the message to subscribers.
 */
package com.alsadex.common.values;

/**
 * Posted when the init or the update of an event's database is over, successful or not, with
 * an optional message for the user; update tells an update from a first init.
 */
public class DatabaseUpdateEvent {

    /**
     * Lets subscribers tell which event's database this result is about.
     */
    private final long eventId;
    private final boolean success;
    private final String message;

    public DatabaseUpdateEvent(long eventId, boolean success, String message, boolean update) {
        this.eventId = eventId;
        this.success = success;
        this.message = message;
    }

    public long getEventId() {
        return eventId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
