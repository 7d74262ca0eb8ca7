/*
 * Exposes public final fields instead of getters; the array reference is fixed, but its elements
 * can still be replaced.
 */
package com.alsadex.common.values;

import com.alsadex.entities.UpdateMessage;

/**
 * A newer version of an event's data is available, with its messages.
 */
public class UpdateInfo {

    public final long eventId;
    public final UpdateMessage[] messages;

    public UpdateInfo(long eventId, UpdateMessage[] messages) {
        this.eventId = eventId;
        this.messages = messages;
    }
}
