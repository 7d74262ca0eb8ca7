/*
 * Both calls go through the v3 service with the event id and the driver, and return the unread
 * answer body; only getEvents maps refused credentials separately.
 */
package com.alsadex.requesters.v3.requests;

import com.alsadex.errors.ApiRequestException;
import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.request.V3Requester;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

/**
 * Requests that log a user in to an event's partner back-end, named by its driver.
 */
public class EventsRequester extends V3Requester {

    /**
     * A badge login; the answer is "ko" or the user's profile.
     */
    public InputStream login(long eventId, String driver, String login, String password, String badge) throws RequesterException, NetworkException {
        try {
            // The credentials are sent exactly as given; nothing here encodes them.
            return bodyOf(service.login(eventId, driver, login, password, badge));
        } catch (RetrofitError e) {
            throw fail(e);
        }
    }

    /**
     * The agenda events of the user whose login form fields are given as {name, value} pairs.
     */
    public InputStream getEvents(long eventId, String driver, String[][] params) throws ApiRequestException, NetworkException, RequesterException {
        // A later pair with the same name replaces an earlier one; null pairs and pairs with only
        // one element are skipped.
        Map<String, String> query = new HashMap<String, String>();
        if (params != null) {
            for (String[] param : params) {
                if (param != null && param.length > 1) {
                    // Example: {{"user","a"},{"pin"},{"user","b"}} gives {user=b}; elements past
                    // the second are ignored.
                    query.put(param[0], param[1]);
                }
            }
        }
        try {
            return bodyOf(service.getAgendaEvents(eventId, driver, query));
        } catch (RetrofitError e) {
            // Unlike login, a 401 or 403 here becomes an ApiRequestException.
            throw failAuth(e);
        }
    }
}
