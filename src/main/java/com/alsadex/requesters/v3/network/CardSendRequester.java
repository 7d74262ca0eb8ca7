/*
 * Posts the user's profile as a card through the v3 service and reports failures through the base
 * class's exception mapping.
 */
package com.alsadex.requesters.v3.network;

import com.alsadex.common.o.UserProfile;
import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.request.V3Requester;

import retrofit.RetrofitError;

/**
 * Sends the user's own card to the event's networking.
 */
public class CardSendRequester extends V3Requester {

    public void send(long eventId, UserProfile profile) throws RequesterException, NetworkException {
        try {
            // The answer is ignored; success means only that no RetrofitError was raised.
            service.sendCard(eventId, profile);
        } catch (RetrofitError e) {
            throw fail(e);
        }
    }
}
