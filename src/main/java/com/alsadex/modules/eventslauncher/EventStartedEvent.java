/*
 * Notice sent before a code lookup begins, holding the launcher event id and module id it
 * concerns.
 */
package com.alsadex.modules.eventslauncher;

class EventStartedEvent {
    private long eventId;
    private String moduleId;

    EventStartedEvent(long eventId, String moduleId) {

        this.eventId = eventId;
        this.moduleId = moduleId;
    }

    public long getEventId() {
        return eventId;
    }

    public String getModuleId() {
        return moduleId;
    }
}
