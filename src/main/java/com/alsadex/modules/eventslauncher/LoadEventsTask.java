/*
 * Fetches the module's external events and passes them, with the launcher event id and module id,
 * in an ExternalEventsListedEvent to EventBus.a().c.
 */
package com.alsadex.modules.eventslauncher;

import com.alsadex.lns.data.EventsLauncherModuleProvider;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;

public class LoadEventsTask extends EventsLauncherTask implements Runnable {
    public LoadEventsTask(EventsLauncherModuleProvider module) {
        super(module);
    }

    @Override
	public void run() {
		EventBus.a().c(new ExternalEventsListedEvent(getEventId(), getModuleId(), getModule().listExternalEvents()));
	}
}
