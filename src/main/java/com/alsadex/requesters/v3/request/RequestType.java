/*
 * Request kinds that RequesterBuilder maps to a requester class.
 */
package com.alsadex.requesters.v3.request;

/**
 * What RequesterBuilder builds a requester for.
 */
public enum RequestType {
    Event, LIST_EVENTS
}
