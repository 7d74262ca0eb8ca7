/*
 * Posts sub as the vote's form field for the event and returns the unread body stream. A
 * RetrofitError is rethrown as the exception that the inherited fail builds.
 */
package com.alsadex.requesters.v3.api;

import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.request.V3Requester;

import java.io.InputStream;

import retrofit.RetrofitError;

/**
 * Sends a vote; the answer is a success or error message.
 */
public class VoteRequester extends V3Requester {

    public InputStream request(long eventId, String sub) throws RequesterException, NetworkException {
        try {
            return bodyOf(service.vote(eventId, sub));
        } catch (RetrofitError e) {
            throw fail(e);
        }
    }
}
