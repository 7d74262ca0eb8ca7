/*
 * Opens an event file, given by name or by URL, through the base class's open.
 */
package com.alsadex.requesters.v3.request;

import com.alsadex.requesters.JsonResponseHolder;
import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;

/**
 * Fetches the v3 event file named by an update message.
 */
public class EventRequester2 extends V3Requester {

    public JsonResponseHolder fetchEvent(long eventId, String file) throws RequesterException, NetworkException {
        // A name without "://" is resolved under the API URL, and a full URL is used unchanged.
        return open(file);
    }
}
