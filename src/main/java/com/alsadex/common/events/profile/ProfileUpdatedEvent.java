package com.alsadex.common.events.profile;

/**
 * Posted when the profile data changed.
 */
public class ProfileUpdatedEvent {
}
