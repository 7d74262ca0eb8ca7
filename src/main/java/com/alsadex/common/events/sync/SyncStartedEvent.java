package com.alsadex.common.events.sync;

/**
 * Posted when the download of an event's files starts.
 */
public class SyncStartedEvent {
}
