/*
 * Uploads the event's statistics string in one v3 call, using the base class's failure mapping.
 */
package com.alsadex.requesters.v3.stats;

import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.request.V3Requester;

import retrofit.RetrofitError;

/**
 * Uploads the recorded statistics, encoded as "code:X,date:T[,data:D];" rows.
 */
public class StatsRequester extends V3Requester {

    public void send(long eventId, String stats) throws RequesterException, NetworkException {
        try {
            // The rows go as one string without any checking, and the answer is ignored.
            service.sendStats(eventId, stats);
        } catch (RetrofitError e) {
            throw fail(e);
        }
    }
}
