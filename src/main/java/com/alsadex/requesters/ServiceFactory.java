/*
 * Builds Retrofit service clients, each from a fresh RestAdapter and OkHttp client sharing the
 * Jackson mapper from JsonUtils. The v4 and auth clients target the gapi URL and decorate requests
 * through ApiRequestInterceptor for a given event. The external client targets any endpoint
 * without request decoration, and the v3 client targets the api URL with neither an interceptor
 * nor an error handler. Only the v4 and external clients install the OkHttp AuthTokenInterceptor
 * that refreshes or drops expired tokens.
 */
package com.alsadex.requesters;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.auth.AuthentService;
import com.alsadex.requesters.external.ExternalRequester;
import com.alsadex.requesters.external.ExternalService;
import com.alsadex.requesters.v3.V3Service;
import com.alsadex.requesters.v4.EventV4Requester;
import com.alsadex.requesters.v4.V4Service;
import com.alsadex.utils.JsonUtils;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class ServiceFactory {

    /**
     * Public so that callers building their own adapters can attach the stub-service headers.
     */
    public final static RequestInterceptor stubHeaders = new StubHeadersInterceptor();

    private final static RequestInterceptor apiHeaders = new ApiHeadersInterceptor();

    public static EventV4Requester createV4Service(long eventId) {
        // Defaults forceRefresh to false.
        return createV4ServiceWithFlag(eventId, false);
    }

    public static EventV4Requester createV4ServiceWithFlag(long eventId, boolean forceRefresh) {
        ObjectMapper mapper = JsonUtils.getMapper();
        // Each call creates a new adapter, client and interceptor, so no per-event interceptor
        // state is shared between services.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Application.getGapiUrl())
                .setClient(new TimeoutOkClient())
                .setConverter(new JacksonConverter(mapper))
                .setRequestInterceptor(new ApiRequestInterceptor(eventId, forceRefresh))
                .setErrorHandler(new JacksonErrorHandler())
                .build();
        return EventV4Requester.create(restAdapter.create(V4Service.class), eventId);
    }

    public static ExternalRequester createServiceAt(String endPoint, long eventId) {
        ObjectMapper mapper = JsonUtils.getMapper();
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(endPoint)
                .setClient(new TimeoutOkClient())
                .setConverter(new JacksonConverter(mapper))
                .setErrorHandler(new JacksonErrorHandler())
                .build();
        return ExternalRequester.create(restAdapter.create(ExternalService.class), eventId);
    }

    /**
     * The v3 API takes none of the gapi query parameters or tokens.
     */
    public static V3Service createV3Service() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Application.getApiUrl())
                .setClient(new TimeoutOkClient(false))
                .setConverter(new JacksonConverter(JsonUtils.getMapper()))
                .build();
        return restAdapter.create(V3Service.class);
    }

    // auth client without the token refreshing interceptor
    public static AuthentService createAuthService(long eventId, boolean forceRefresh) {
        ObjectMapper mapper = JsonUtils.getMapper();
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Application.getGapiUrl())
                .setClient(new TimeoutOkClient(false))
                .setConverter(new JacksonConverter(mapper))
                .setRequestInterceptor(new ApiRequestInterceptor(eventId, forceRefresh))
                .setErrorHandler(new JacksonErrorHandler())
                .build();
        return restAdapter.create(AuthentService.class);
    }
}
