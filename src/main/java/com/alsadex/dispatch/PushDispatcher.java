/*
 * Opens the screen that a push notification points to, for the event given at construction.
 * dispatch first tries the registry dispatcher for the push's module with fallback enabled, then
 * LinkHandler.handleLink. If neither handles it, or the push has no module, the main activity is
 * opened on its push screen; if it is handled, Application.resetEventData is called.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dispatch2.BaseDispatcher;
import com.alsadex.dispatch2.DispatcherRegistry;
import com.alsadex.dispatch2.LinkHandler;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.basic.GEMainActivity;

public class PushDispatcher {
	
	private Context context;
	private long eventId;
	
	public PushDispatcher(Context context, long eventId) {
		this.context = context;
		this.eventId = eventId;
	}

	public boolean dispatch(PushNotification push) {
		boolean handled = false;
		if (push.getModule() != null) {

			BaseDispatcher dispatcher = DispatcherRegistry.createDispatcher(context, push.getModule(), eventId);
			if (dispatcher != null) {
				dispatcher.setFallbackEnabled(true);
				handled = dispatcher.dispatch(push.getTarget());
			} else {
				handled = false;
			}

			if (!handled) {
				// Reached only when the registry dispatcher is missing or declined the target.
				handled = LinkHandler.handleLink(context, eventId, push.getModule(), push.getTarget(), false);
			}
		}

		if (!handled) {
			Intent intent = new Intent(context, GEMainActivity.class);
			intent.setAction("key_dispatch_module");
			intent.putExtra("key_dispatch_module", "key_dispatch_push");
			// Uses the application's current event id, not the eventId passed to the constructor.
			intent.putExtra("key_event_id", Application.getInstance().getCurrentEventId());
			context.startActivity(intent);
		} else {
			Application.resetEventData();
		}

		return handled;
	}
}
