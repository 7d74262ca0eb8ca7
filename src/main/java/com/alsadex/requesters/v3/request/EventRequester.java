/*
 * Returns the event's response holder straight from the v3 service without reading it.
 */
package com.alsadex.requesters.v3.request;

import com.alsadex.requesters.JsonResponseHolder;
import com.alsadex.requesters.exception.RequesterException;

import retrofit.RetrofitError;

/**
 * Fetches the v3 document of an event, unread, for the JSON mapper to stream.
 */
public class EventRequester extends V3Requester {

    /**
     * Every failure, network ones included, is a RequesterException here.
     */
    public JsonResponseHolder getEvent(long eventId) throws RequesterException {
        try {
            return service.getEvent(eventId);
        } catch (RetrofitError e) {
            // Wrapping directly instead of through fail keeps a network failure from becoming a
            // NetworkException.
            throw new RequesterException(e);
        }
    }
}
