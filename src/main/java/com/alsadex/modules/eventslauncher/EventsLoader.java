/*
 * Loads info events in the background: either all events, or the results for a query set with
 * setQuery. The unfiltered list is kept in allEvents and delivered again on start without
 * reloading, while a search always reloads.
 */
package com.alsadex.modules.eventslauncher;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.alsadex.common.holders.TextHolder;
import com.alsadex.eventinit.EventListManager;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.InfoEvent;

import java.util.List;

public class EventsLoader extends AsyncTaskLoader<Object> {

    private List<InfoEvent> allEvents;
    private List<InfoEvent> searchResults;

    private String searchQuery;

    @Override
    public Object loadInBackground() {
        return loadEvents();
    }

    public EventsLoader(Context context) {
        super(context);
    }

    public void setQuery(String query) {
        this.searchQuery = query;
    }

    @Override
    protected void onStartLoading() {
        // The cache is reused only with an empty query and a non-empty list, so an empty cached
        // list triggers a new load.
        if (TextUtils.isEmpty(searchQuery) && allEvents != null && !allEvents.isEmpty()) {
            deliverResult(allEvents);
        }
        else {
            forceLoad();
        }

    }

    public List<InfoEvent> loadEvents() {
        try {
            if (TextUtils.isEmpty(searchQuery)) {
                allEvents = EventListManager.getInstance().getEvents();
                return allEvents;
            } else {
                searchResults = EventListManager.getInstance().listEvents(searchQuery);
                return searchResults;
            }
        } catch (ApiRequestException e) {
            // An API failure passes its message in a TextHolder to EventBus.a().c and the loader
            // delivers null; other exceptions are not caught here.
            EventBus.a().c(new TextHolder(e.getMessage()));
        }
        return null;
    }
}
