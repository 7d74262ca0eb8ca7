/*
 * Holds the id of the event whose send found no auth token.
 */
package com.alsadex.common.notedownload;

public class MissingTokenEvent {

    public final long eventId;

    public MissingTokenEvent(long eventId) {
        this.eventId = eventId;
    }
}
