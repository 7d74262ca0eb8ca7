package com.alsadex.common.events.sync;

/**
 * Posted when the download of an event's files is over.
 */
public class SyncFinishedEvent {
}
