/*
 * Maps a RequestType to a new requester instance on each call.
 */
package com.alsadex.requesters.v3.request;

import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.impl.EventListRequester;

/**
 * Builds the v3 requester for a request type.
 */
public class RequesterBuilder {

    public V3Requester build(RequestType type) throws RequesterException {
        // Identity comparison is exact for enum constants.
        if (type == RequestType.Event) {
            return new EventRequester();
        } else if (type == RequestType.LIST_EVENTS) {
            return new EventListRequester();
        }
        // A null type also ends up here, because neither comparison matches it.
        throw new RequesterException("No requester for " + type);
    }
}
