package com.alsadex;

/**
 * Posted before a pending database update is applied.
 */
public class DatabaseUpdateStartedEvent {
}
