/*
 * The event and module ids let EventsListFragment drop lists loaded for another launcher module;
 * the list reference is kept exactly as the poster gave it and handed to the adapter.
 */
package com.alsadex.modules.eventslauncher;

import com.alsadex.models.ExternalEvent;

import java.util.List;

/**
 * Bus message carrying the external events listed by a launcher module.
 */
class ExternalEventsListedEvent {
    private long eventId;
    private String moduleId;

    private List<ExternalEvent> events;

    ExternalEventsListedEvent(long eventId, String moduleId, List<ExternalEvent> events) {
        this.eventId = eventId;
        this.moduleId = moduleId;

        this.events = events;
    }

    public List<ExternalEvent> getEvents() {
        return events;
    }

    public long getEventId() {
        return eventId;
    }

    public String getModuleId() {
        return moduleId;
    }
}
