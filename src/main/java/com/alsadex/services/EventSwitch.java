/*
 * Public, mutable pair of an event id and an enabled flag.
 */
package com.alsadex.services;

public class EventSwitch {

    public EventSwitch( long eventId, boolean enable ){
        this.eventId = eventId;
        this.enabled = enable;
    }

    public long eventId;
    public boolean enabled;
}
