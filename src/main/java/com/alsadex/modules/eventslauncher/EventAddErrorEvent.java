/*
 * The event and module ids are fixed in the constructor and let EventsListFragment ignore errors
 * meant for another launcher module; only a match on both leads to the error dialog.
 */
package com.alsadex.modules.eventslauncher;

/**
 * Bus message posted when adding an event by code failed, with the message to show.
 */
class EventAddErrorEvent {
    private long eventId;
    private String moduleId;

    private String message;

    EventAddErrorEvent(long eventId, String moduleId, String message) {
        this.eventId = eventId;
        this.moduleId = moduleId;

        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public long getEventId() {
        return eventId;
    }

    public String getModuleId() {
        return moduleId;
    }
}
