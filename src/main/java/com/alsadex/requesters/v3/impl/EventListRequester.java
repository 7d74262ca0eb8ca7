/*
 * Fetches the event list through the v3 service and hands back the unread response body.
 */
package com.alsadex.requesters.v3.impl;

import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.request.V3Requester;

import java.io.InputStream;

import retrofit.RetrofitError;

/**
 * Lists the events, optionally filtered by a keyword; isAt marks a filter starting with "@".
 */
public class EventListRequester extends V3Requester {

    public InputStream requestEvents(String filter, String start, boolean isAt) throws RequesterException, NetworkException {
        try {
            return bodyOf(service.listEvents(filter, start, isAt));
        } catch (RetrofitError e) {
            // fail throws NetworkException itself when the server was not reached, so only other
            // failures arrive here as RequesterException.
            throw fail(e);
        }
    }
}
