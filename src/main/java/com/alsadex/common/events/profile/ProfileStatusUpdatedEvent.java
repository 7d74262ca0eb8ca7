package com.alsadex.common.events.profile;

/**
 * Posted when the profile status or availability changed.
 */
public class ProfileStatusUpdatedEvent {
}
