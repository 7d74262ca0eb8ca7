/*
 * Implemented by a screen and called by UriHandler.dispatch with the link's event id and raw query
 * values, any of which may be null. Map coordinates arrive already parsed, y before x.
 */
package com.alsadex.guri;

/**
 * A screen that can open what a guri link points at. Each call returns true when handled.
 */
public interface UriDispatcher {

    boolean dispatchLnsDetails(long eventId, String entityType, String entityId);

    boolean dispatchLnsList(long eventId, String moduleId, String categoryId, String tagId);

    boolean dispatchYouAreHere(long eventId, String moduleId, String mapId, float y, float x);

    boolean dispatchProfileBadge();
}
