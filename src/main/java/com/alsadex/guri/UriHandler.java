/*
 * Matches a guri link's host and path against four fixed routes and forwards the link's query
 * values to the matching UriDispatcher method. The event id was resolved earlier by UriRouter and
 * is passed on unchanged.
 */
package com.alsadex.guri;

import android.net.Uri;

/**
 * Handles one guri link, guri://HOST[/PATH]?evt=EVENT_ID&..., built by UriRouter:
 * lns/details (type, id), lns/list (module, cat, tag), map (module, map, x, y) and badge.
 */
public class UriHandler {

    private final long eventId;
    private final Uri uri;

    UriHandler(long eventId, Uri uri) {
        this.eventId = eventId;
        this.uri = uri;
    }

    public long getEventId() {
        return eventId;
    }

    public boolean dispatch(UriDispatcher dispatcher) {
        String route = uri.getHost() + (uri.getPath() == null ? "" : uri.getPath());
        if ("lns/details".equals(route)) {
            return dispatcher.dispatchLnsDetails(eventId, uri.getQueryParameter("type"), uri.getQueryParameter("id"));
        } else if ("lns/list".equals(route)) {
            return dispatcher.dispatchLnsList(eventId, uri.getQueryParameter("module"), uri.getQueryParameter("cat"),
                    uri.getQueryParameter("tag"));
        } else if ("map".equals(route)) {
            return dispatcher.dispatchYouAreHere(eventId, uri.getQueryParameter("module"), uri.getQueryParameter("map"),
                    parseFloat(uri.getQueryParameter("y")), parseFloat(uri.getQueryParameter("x")));
        } else if ("badge".equals(route)) {
            return dispatcher.dispatchProfileBadge();
        }
        return false;
    }

    /**
     * A missing or unreadable coordinate becomes 0, so x=abc is passed on as 0.0 and the dispatch
     * still goes ahead.
     */
    static float parseFloat(String value) {
        try {
            return value == null ? 0f : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
