/*
 * Posts a user's details through the v3 service and returns the unread answer body, keeping
 * refused credentials apart from other failures.
 */
package com.alsadex.requesters.v3.impl;

import com.alsadex.errors.ApiRequestException;
import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.request.V3Requester;

import java.io.InputStream;

import retrofit.RetrofitError;

/**
 * Sends a user's details about a subject of the event; the answer is a success or error message.
 */
public class UserRequester extends V3Requester {

    public InputStream request(long eventId, long subjectId, String email, String firstname, String lastname, String company)
            throws RequesterException, NetworkException, ApiRequestException {
        try {
            return bodyOf(service.sendMail(eventId, subjectId, email, firstname, lastname, company));
        } catch (RetrofitError e) {
            // failAuth throws ApiRequestException with the localized auth message for a 401 or
            // 403, and otherwise behaves as fail.
            throw failAuth(e);
        }
    }
}
