/*
 * Value sent after a code-based add succeeds, holding the launcher event id, the module id and the
 * saved ExternalEvent, each set once in the constructor and only read afterwards.
 */
package com.alsadex.modules.eventslauncher;

import com.alsadex.models.ExternalEvent;

class EventAddedEvent {
    private long eventId;
    private String moduleId;

	private ExternalEvent event;

	EventAddedEvent(long eventId, String moduleId, ExternalEvent event) {
		this.eventId = eventId;
		this.moduleId = moduleId;

		this.event = event;
	}

	public ExternalEvent getEvent() {
		return event;
	}

    public long getEventId() {
        return eventId;
    }

    public String getModuleId() {
        return moduleId;
    }
}
