/*
 * Adds an external event found by a user-entered code, reporting each stage through
 * EventBus.a().c: an EventStartedEvent first, then an EventAddedEvent with the saved event or an
 * EventAddErrorEvent with a message. The lookup goes through the requester that Application
 * returns for this task's event id. The result is stored through the module that
 * EventsLauncherTask holds.
 */
package com.alsadex.modules.eventslauncher;

import com.alsadex.Application;
import com.alsadex.errors.UnknownEventException;
import com.alsadex.lns.data.EventsLauncherModuleProvider;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.ExternalEvent;

import retrofit.RetrofitError;

public class AddEventByCodeTask extends EventsLauncherTask implements Runnable {

    private String code;
    private Long codeId;

    public AddEventByCodeTask(EventsLauncherModuleProvider module, String code, Long codeId) {
        super(module);
		this.code = code;
        this.codeId = codeId;
	}

    @Override
	public void run() {
		EventBus.a().c(new EventStartedEvent(getEventId(), getModuleId()));

		try {
			ExternalEvent event = Application.getInstance()
                    .getRequester(getEventId()).getExternalEventByCode(code);

			event.setManuallyAdded(true);
			event.setModuleId(getModuleId());

			// Saving comes before the added notice, so a failing save is caught by the generic
			// handler and sends an error notice instead.
			getModule().saveExternalEvent(event);

			EventBus.a().c(new EventAddedEvent(getEventId(), getModuleId(), event));
		}
		catch (RetrofitError e) {
			// Network failures get the shorter network error text, and any other Retrofit failure
			// gets the generic error text.
			if (e.isNetworkError()) {
				EventBus.a().c(
						new EventAddErrorEvent(getEventId(), getModuleId(),
								Application.getInstance().getString(
										R.string.error_network_small)));
			} else {
				EventBus.a().c(
						new EventAddErrorEvent(getEventId(), getModuleId(),
								Application.getInstance().getString(
										R.string.error)));
			}
		}
		catch (UnknownEventException e) {
			EventBus.a().c(
					new EventAddErrorEvent(getEventId(), getModuleId(), "Wrong code"));
		}
		catch (Exception e) {
			EventBus.a().c(
					new EventAddErrorEvent(getEventId(), getModuleId(), Application.getInstance()
							.getString(R.string.error)));
		}
	}
}
