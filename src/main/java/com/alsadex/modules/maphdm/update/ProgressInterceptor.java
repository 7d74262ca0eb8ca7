/*
 * OkHttp interceptor that passes the request on unchanged and swaps the response body for a
 * ProgressResponseBody, so reading the body reports progress to the service's listener.
 */
package com.alsadex.modules.maphdm.update;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

class ProgressInterceptor implements Interceptor {
    final UpdateService service;

    ProgressInterceptor(UpdateService service) {
        this.service = service;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The body is only wrapped here, not read. Progress callbacks happen later, as the caller
        // consumes the body.
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(), service.progressListener)).build();
    }
}
