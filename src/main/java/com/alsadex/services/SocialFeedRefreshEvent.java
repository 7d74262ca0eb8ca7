/*
 * Immutable value for one change in refresh state of a feed module of an event.
 */
package com.alsadex.services;

/**
 * EventBus payload bracketing a social feed refresh: posted with refreshing true before the
 * request and with false once it is over.
 */
public class SocialFeedRefreshEvent {
    private final long eventId;
    private final String moduleId;
    private final long aloneVersion;
    private final long version;
    private final boolean refreshing;

    /**
     * All five values are set once here; nothing changes them afterwards.
     */
    public SocialFeedRefreshEvent(long eventId, String moduleId, long aloneVersion, long version, boolean refreshing) {
        this.eventId = eventId;
        this.moduleId = moduleId;
        this.aloneVersion = aloneVersion;
        this.version = version;
        this.refreshing = refreshing;
    }

    public long getEventId() {
        return eventId;
    }

    /**
     * False is posted once the request is over, whether it succeeded or not.
     */
    public boolean isRefreshing() {
        return refreshing;
    }
}
