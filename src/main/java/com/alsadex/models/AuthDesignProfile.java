/*
 * Design profile for authentication screens, linking a Long id to its event id and holding the
 * background header value as a string.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are ignored when binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthDesignProfile {

    protected Long id;
    protected Long eventId;
    protected String backgroundHeader;

    public AuthDesignProfile() {
    }

    public AuthDesignProfile(Long id) {
        this.id = id;
    }

    /**
     * The event link is a plain Long; nothing here loads the event.
     */
    public AuthDesignProfile(Long id, Long eventId, String backgroundHeader) {
        this.id = id;
        this.eventId = eventId;
        this.backgroundHeader = backgroundHeader;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getBackgroundHeader() {
        return backgroundHeader;
    }

    public void setBackgroundHeader(String backgroundHeader) {
        this.backgroundHeader = backgroundHeader;
    }

}
