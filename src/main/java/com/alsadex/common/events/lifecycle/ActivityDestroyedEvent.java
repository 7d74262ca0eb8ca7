package com.alsadex.common.events.lifecycle;

/**
 * Posted when the main activity is destroyed.
 */
public class ActivityDestroyedEvent {
}
