/*
 * Reads the event's stored advert version at call time and sends it with the request. The answer
 * comes back unread through the inherited bodyOf, and a RetrofitError is rethrown as whatever the
 * inherited fail builds.
 */
package com.alsadex.requesters.v3.api;

import com.alsadex.Application;
import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.request.V3Requester;

import java.io.InputStream;

import retrofit.RetrofitError;

/**
 * Fetches the adverts of an event newer than its stored advert version.
 */
public class AdvertsService extends V3Requester {

    public InputStream fetchAdverts(long eventId) throws RequesterException, NetworkException {
        try {
            return bodyOf(service.fetchAdverts(eventId, Application.getInstance().getAdvVersion(eventId)));
        } catch (RetrofitError e) {
            throw fail(e);
        }
    }
}
