/*
 * Refreshes the adverts of one event in the background. It fetches the adverts stream, parses it
 * with the JSON adverts mapper, and reads Application's stored adverts version before and after
 * parsing. The outcome is handed to EventBus.a().c as a ScreenRefreshEvent whose flag is true only
 * when that version went up. Fetch and parse failures are logged and leave the flag false.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.values.ScreenRefreshEvent;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.base.MapperFactory;
import com.alsadex.mappers.base.MapperType;
import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.v3.api.AdvertsService;

import java.io.InputStream;

import com.alsadex.logging.Logger;

public class UpdateAdvertsService extends IntentService {

    public UpdateAdvertsService() {
        super(UpdateAdvertsService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The long extra is narrowed to int. An id of 0 or below, including a missing extra, ends
        // the intent without any event.
        final int eventId = (int) intent.getLongExtra("key_event_id", 0);
        if (eventId > 0) {
            Logger.debug("UpdateAdvertsService started with event " + eventId);

            AdvertsService service = new AdvertsService();
            boolean mustUpdate = false;
            try {
                final int previousAdvVersion = Application.getInstance().getAdvVersion(eventId);
                final InputStream adverts = service.fetchAdverts(eventId);
                MapperFactory factory = new MapperFactory();
                factory.createMapper("json", MapperType.ADVERTS, 0L).parse(adverts, eventId, true);
                final int currentVersion = Application.getInstance().getAdvVersion(eventId);
                // For example, version 3 before and 4 after sets mustUpdate. Versions 4 and 4, or
                // an exception before this point, leave it false.
                if (currentVersion > previousAdvVersion) {
                    mustUpdate = true;
                }
            } catch (NetworkException e) {
                //Nothing to display to user...
            } catch (MapperException e) {
                Logger.error(e, "MapperException while parsing updates for event %d", eventId);
            } catch (Exception e) {
                Logger.warn(e, e.getMessage());
            }

            Logger.debug("UpdateAdvertsService ended with event " + eventId);
            // Sent after every attempt with a positive id, on success or failure, so listeners get
            // an answer each time.
            EventBus.a().c(new ScreenRefreshEvent(eventId, mustUpdate));
        }
    }

}
