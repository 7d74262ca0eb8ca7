/*
 * Shared base of the v3 requesters. Each subclass calls the service inside try, passes any
 * RetrofitError to fail or failAuth, and throws what comes back. bodyOf unwraps a response into
 * its stream. open works outside Retrofit, on a plain HttpURLConnection, for files named by URL.
 */
package com.alsadex.requesters.v3.request;

import com.alsadex.Application;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.jfhod.R;
import com.alsadex.requesters.JsonResponseHolder;
import com.alsadex.requesters.ServiceFactory;
import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.V3Service;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base of the v3 requesters: a V3Service, and the turning of its answers into streams and of its
 * failures into NetworkException (no connection) or RequesterException (any other).
 */
public class V3Requester {

    protected final V3Service service = ServiceFactory.createV3Service();

    /**
     * The update message for the stored v3 version of the event.
     */
    public InputStream fetchUpdate(long eventId) throws RequesterException, NetworkException {
        try {
            // The stored version is read from Application at call time and is not cached here.
            return bodyOf(service.fetchUpdate(eventId, Application.getInstance().getEventVersion(eventId)));
        } catch (RetrofitError e) {
            throw fail(e);
        }
    }

    protected static InputStream bodyOf(Response response) throws RequesterException {
        // A missing response or body yields null rather than an exception, so callers must check
        // for null.
        if (response == null || response.getBody() == null) {
            return null;
        }
        try {
            return response.getBody().in();
        } catch (IOException e) {
            throw new RequesterException(e);
        }
    }

    /**
     * Throws NetworkException when the server could not be reached; returns the
     * RequesterException to throw otherwise.
     */
    protected static RequesterException fail(RetrofitError e) throws NetworkException {
        // Only Kind.NETWORK, an IOException while talking to the server, becomes NetworkException;
        // HTTP errors, conversion failures and unexpected failures become RequesterException.
        if (e.getKind() == RetrofitError.Kind.NETWORK) {
            throw new NetworkException(e);
        }
        // The exception is returned, not thrown, so call sites write throw fail(e) and the
        // compiler sees that the catch block always throws.
        return new RequesterException(e);
    }

    /**
     * Like fail, but a refusal of the credentials (401 or 403) becomes an ApiRequestException.
     */
    protected static RequesterException failAuth(RetrofitError e) throws NetworkException, ApiRequestException {
        // A network failure has no response, so it skips this check and goes on to fail.
        if (e.getResponse() != null && (e.getResponse().getStatus() == 401 || e.getResponse().getStatus() == 403)) {
            throw new ApiRequestException(null, Application.getInstance().getString(R.string.error_auth), e);
        }
        return fail(e);
    }

    /**
     * Reads a file by URL; a relative one is taken under Application.getApiUrl().
     */
    protected static JsonResponseHolder open(String url) throws RequesterException, NetworkException {
        if (url == null) {
            throw new RequesterException("No url");
        }
        if (!url.contains("://")) {
            // Example: with API URL B, both "events/1.json" and "/events/1.json" become B +
            // "/events/1.json", so exactly one slash joins the two parts.
            url = Application.getApiUrl() + (url.startsWith("/") ? "" : "/") + url;
        }
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            // This call sends the request; an unreachable host throws IOException here, which the
            // last catch turns into NetworkException.
            int status = connection.getResponseCode();
            if (status >= 400) {
                // The connection is released before throwing, since the caller gets no stream it
                // could close.
                connection.disconnect();
                throw new RequesterException("HTTP " + status + " for " + url);
            }
            JsonResponseHolder holder = new JsonResponseHolder();
            holder.setLength(connection.getContentLength());
            // On success the connection is not disconnected; it stays in use while the returned
            // stream is read.
            holder.setStream(connection.getInputStream());
            return holder;
        } catch (MalformedURLException e) {
            throw new RequesterException(e);
        } catch (IOException e) {
            throw new NetworkException(e);
        }
    }
}
