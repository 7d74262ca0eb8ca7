/*
 * Keeps the provider a task was built with; the id getters ask it on every call instead of
 * caching, so each message a task posts carries the same event and module ids that the list
 * fragment checks against.
 */
package com.alsadex.modules.eventslauncher;

import com.alsadex.lns.data.EventsLauncherModuleProvider;

/**
 * Base of the events-launcher background tasks: the module they work on, and its event and module
 * ids that tag the messages they post.
 */
public abstract class EventsLauncherTask {

    private EventsLauncherModuleProvider module;

    protected EventsLauncherTask(EventsLauncherModuleProvider module) {
        this.module = module;
    }

    protected EventsLauncherModuleProvider getModule() {
        return module;
    }

    protected long getEventId() {
        return module.getEventId();
    }

    protected String getModuleId() {
        return module.getModuleId();
    }
}
