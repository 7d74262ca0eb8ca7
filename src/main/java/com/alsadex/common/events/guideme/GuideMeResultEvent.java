/*
 * Immutable message holding only whether the request succeeded.
 */
package com.alsadex.common.events.guideme;

/**
 * Result of a guide-me request.
 */
public class GuideMeResultEvent {

    public final boolean success;

    public GuideMeResultEvent(boolean success) {
        this.success = success;
    }
}
