/*
 * Each requester serves one Badge: its type goes with every lookup, together with the event id and
 * the scanned code, and the body returns unread through bodyOf.
 */
package com.alsadex.requesters.v3.api;

import com.alsadex.models.Badge;
import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.request.V3Requester;

import java.io.InputStream;

import retrofit.RetrofitError;

/**
 * Looks a scanned code up with the badge service of the event's badge type.
 */
public class BadgeRequester extends V3Requester {

    private final Badge badge;

    public BadgeRequester(Badge badge) {
        this.badge = badge;
    }

    public InputStream request(long eventId, String code) throws RequesterException, NetworkException {
        try {
            return bodyOf(service.getBadge(eventId, badge.getType(), code));
        } catch (RetrofitError e) {
            // Any RetrofitError is rethrown as the exception that the inherited fail builds from
            // it.
            throw fail(e);
        }
    }
}
