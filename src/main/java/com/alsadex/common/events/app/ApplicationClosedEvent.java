package com.alsadex.common.events.app;

/**
 * Posted when the application closes; running syncs stop on it.
 */
public class ApplicationClosedEvent {
}
