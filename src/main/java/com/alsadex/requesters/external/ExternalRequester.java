/*
 * Forwards startGuideMe to the service unchanged and returns the raw Retrofit Response. No error
 * is caught here, so a RetrofitError reaches the caller.
 */
package com.alsadex.requesters.external;

import retrofit.client.Response;

/**
 * Wraps ExternalService. The event id is not sent: the partner server knows its guide by id.
 */
public class ExternalRequester {

    private ExternalService service;

    public static ExternalRequester create(ExternalService service, long eventId) {
        return new ExternalRequester(service);
    }

    private ExternalRequester(ExternalService service) {
        this.service = service;
    }

    /**
     * The arguments go through in the same order, so each lands on the form field ExternalService
     * names for it.
     */
    public Response startGuideMe(String guideId, String token, String idPhone, String os, String lang) {
        return service.startGuideMe(guideId, token, idPhone, os, lang);
    }
}
