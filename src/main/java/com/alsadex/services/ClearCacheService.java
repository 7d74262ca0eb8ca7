/*
 * Resets the local data of each event id passed in the key_events_ids long array, bracketing the
 * work with STARTED and ENDED StateEvents per event.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.common.timing.LifecyclePhase;
import com.alsadex.common.timing.StateEvent;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;

public class ClearCacheService extends IntentService {

    public ClearCacheService() {
        super("ClearCache");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long[] eventIds = intent.getLongArrayExtra("key_events_ids");

        if (eventIds == null) {
            return;
        }

        // STARTED is sent for every id before any reset, so listeners hear about all events first.
        // DownloaderService has an onEvent(StateEvent) handler that cancels its download.
        for (long eventId : eventIds) {
            EventBus.a().c(new StateEvent(eventId, LifecyclePhase.STARTED));
        }

        for (long eventId : eventIds) {
            // Events without local data are not reset but still get their ENDED event.
            if (EventDataLoader.getInstance().hasLocalData(eventId)) {
                EventDataLoader.getInstance().resetEvent(eventId);
            }
            EventBus.a().c(new StateEvent(eventId, LifecyclePhase.ENDED));
        }
    }
}
