/*
 * Fetches the list of events from the API and maps it to InfoEvent objects. getInstance keeps one
 * instance and rebuilds it when isStale reports the cached one as stale. The constructor builds
 * the list requester once, and every later call reuses it. Both public getters go through
 * loadEvents, which sends the request, parses the JSON response and turns network failures into
 * ApiRequestException.
 */
package com.alsadex.eventinit;

import com.alsadex.Application;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.jfhod.R;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.base.JsonMapper;
import com.alsadex.mappers.base.MapperFactory;
import com.alsadex.mappers.base.MapperType;
import com.alsadex.models.InfoEvent;
import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.impl.EventListRequester;
import com.alsadex.requesters.v3.request.RequestType;
import com.alsadex.requesters.v3.request.RequesterBuilder;

import java.io.InputStream;
import java.util.List;

import com.alsadex.logging.Logger;

/**
 * An event list manager.
 *
 */
public class EventListManager extends ModuleBase {
    private static EventListManager instance;
    private EventListRequester listRequester;

    public static EventListManager getInstance() {
        if (isStale(instance)) {
            synchronized (EventListManager.class) {
                if (isStale(instance)) {
                    instance = new EventListManager();
                }
            }
        }
        return instance;
    }

    protected EventListManager() {
        try {
            // A builder failure is logged, not rethrown, so construction always completes.
            listRequester = (EventListRequester) new RequesterBuilder().build(RequestType.LIST_EVENTS);
        } catch (RequesterException e) {
            Logger.d(e, "RequesterFactoryException");
        }
    }

    @Override
    public String getModuleKey() {
        return null;
    }

    public List<InfoEvent> getEvents() throws ApiRequestException {
        // A null filter asks for the unfiltered list.
        return loadEvents(null);
    }

    public List<InfoEvent> listEvents(String filter) throws ApiRequestException {
        return loadEvents(filter);
    }

    /**
     * Loads the list of the events.
     *
     * @param filter Can be empty. Enables to filter the returned list of events along an optional keyword.
     * @throws ApiRequestException when no network connection is available
     */
    private List<InfoEvent> loadEvents(String filter) throws ApiRequestException {
        List<InfoEvent> events = null;
        boolean isAt = false;
        // A filter such as "@abc" sets the flag passed to the requester; the filter text itself is
        // passed on unchanged, prefix included.
        if (filter != null && filter.startsWith("@")) {
            isAt = true;
        }
        try {
            InputStream responseStream;
            responseStream = listRequester.requestEvents(filter, "0", isAt);
            // A null stream leaves events null, so callers receive null rather than an empty list.
            if (responseStream != null) {
                JsonMapper mapper = (JsonMapper) new MapperFactory().createMapper("json", MapperType.LIST_EVENTS, 0);
                events = mapper.parseEventList(responseStream);
            }
        } catch (RequesterException e) {
            Logger.d(e, "RequesterException");
        } catch (MapperException e) {
            Logger.d(e, "MapperException");
        } catch (NetworkException e) {
            Logger.log("No network connection");
            // The localized network message becomes the exception message, with the
            // NetworkException kept as its cause.
            throw new ApiRequestException(Application.getInstance().getString(R.string.error_network_big), e);
        }
        return events;
    }

    /**
     * Dropping the instance makes the next getInstance call build a fresh manager with a new
     * requester.
     */
    public static void clearInstance() {
        instance = null;
    }
}
